/*
 * Declares an empty class with no fields or methods.
 */
package com.app.kalyanimotors.Common;

public class SomeDialog {
}
