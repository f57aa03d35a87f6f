/*
 * Names four shape kinds as enum constants, with no fields or behavior.
 */
package library.widget;

public enum Shape {
	TRIANGLE, CIRCLE, SQUARE, RECTANGLE
}
