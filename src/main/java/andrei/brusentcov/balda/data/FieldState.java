package andrei.brusentcov.balda.data;

/**
 * States of FieldFSM; Idle parks the active state until Awake.
 */
public enum FieldState {
	Idle,
	Waiting,
	Input,
	Selection}
