/*
 * A state machine that turns UI messages into calls on a Field. Post branches on the current
 * state, then on the message; any pair not listed is ignored. Waiting moves to Input on a cell
 * click. Input moves to Selection on a touch once input is complete. Selection returns to Waiting
 * on Complete, which approves, or on Cancel. Sleep parks any non-Idle state in Frosen, and Awake
 * brings it back.
 */
package andrei.brusentcov.balda.data;

import andrei.brusentcov.balda.controls.Field;
import andrei.brusentcov.balda.controls.FieldCell;

public class FieldFSM {
	FieldState Current = FieldState.Waiting;
	/**
	 * Holds the state to resume after Sleep; it is read only when Awake arrives while Idle.
	 */
	FieldState Frosen = FieldState.Waiting;
	final Field field;

	public FieldFSM(Field field) {
		this.field = field;
	}

	public FieldState getState() {
		return Current;
	}

	public void Post(FieldMessage message, FieldCell cell, char ch) {
		switch (Current) {
		case Idle:
			switch (message) {
			case Awake:
				Current = Frosen;
				break;
			}
			break;
		case Waiting:
			switch (message) {
			case Cancel:
				field.Cancel();
				break;
			case SelectableFieldClick:
				if (cell != null) {
					field.Click(cell);
					Current = FieldState.Input;
				} else
					return;
				break;
			case Sleep:
				Frosen = Current;
				Current = FieldState.Idle;
				break;
			}
			break;
		case Input:
			switch (message) {
			case Cancel:
				field.Cancel();
				// Cancelling during input also throws away the typed character, unlike Cancel in
				// Waiting or Selection.
				field.DiscardInput();
				Current = FieldState.Waiting;
				break;
			case SelectableFieldClick:
				if (cell != null) {
					field.ClearSelection();
					field.Click(cell);
				} else
					return;
				break;
			case Sleep:
				Frosen = Current;
				Current = FieldState.Idle;
				break;

			case Input:
				field.Input(ch);
				break;

			case Touch:
				// Moves to Selection only when the touched cell holds a character and the field
				// reports that input is complete; otherwise the state stays Input.
				if (cell != null && cell.HasChar()
						&& field.IsInputComplete()) {
					field.Touch(cell);
					field.DiscardInput();
					Current = FieldState.Selection;
				} else
					return;
				break;

			}
			break;
		case Selection:
			switch (message) {
			case Cancel:
				field.Cancel();
				Current = FieldState.Waiting;
				break;
			case Sleep:
				Frosen = Current;
				Current = FieldState.Idle;
				break;
			case Touch:
				if (cell != null)
					field.Touch(cell);
				else
					return;
				break;
			// Complete is accepted only in Selection; in every other state it is ignored.
			case Complete:
				Current = FieldState.Waiting;
				field.Aprove();
				break;
			}
			break;

		}
	}
}
