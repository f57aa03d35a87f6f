/*
 * Names four compass directions as enum constants, with no fields or behavior.
 */
package library.widget;

public enum Direction {
	NORTH, SOUTH, EAST, WEST
}
