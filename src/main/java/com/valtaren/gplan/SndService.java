/*
 * Declares an empty class with no fields or methods.
 */
package com.valtaren.gplan;

public class SndService{
}
