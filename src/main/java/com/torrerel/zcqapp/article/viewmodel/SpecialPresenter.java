/*
 * Declares an empty public class with no fields or methods.
 */
package com.torrerel.zcqapp.article.viewmodel;

public class SpecialPresenter {

}
