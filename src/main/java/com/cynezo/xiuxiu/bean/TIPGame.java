/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.cynezo.xiuxiu.bean;

public class TIPGame {
}
