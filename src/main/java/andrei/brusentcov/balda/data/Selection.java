/*
 * Positions a RelativeWrapper can carry: four sides, Basic and Input.
 */
package andrei.brusentcov.balda.data;

public enum Selection {
	 Left,
	 Right,
	 Top,
	 Bottom,
	 Basic,
	 Input
}
