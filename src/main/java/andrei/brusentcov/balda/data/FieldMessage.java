package andrei.brusentcov.balda.data;

/**
 * Messages that FieldFSM.Post accepts; what each does depends on the current state.
 */
public enum FieldMessage{
	SelectableFieldClick,
	Input,
	Touch,
	Sleep,
	Awake,
	Cancel,
	Complete
}
