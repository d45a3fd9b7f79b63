/*
 * Declares an empty entity class with no fields or methods.
 */
package com.developer.bismo.entity;

public class Color {
}
