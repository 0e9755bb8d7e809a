/*
 * Declares an empty class, with no fields, constructors or methods of its own.
 */
package com.torrerel.zcqapp.applyjob.marker

class ApplyJobPlaceholder {

}
