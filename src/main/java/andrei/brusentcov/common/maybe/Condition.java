/*
 * A yes-or-no test, evaluated each time is is called.
 */
package andrei.brusentcov.common.maybe;

public interface Condition {
	boolean is();
}
