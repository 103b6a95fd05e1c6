/*
 * Receives each character pressed on MyKeyboard, passed on by MyKeyboard.Click.
 */
package andrei.brusentcov.balda.controls;

public interface IKeyboardListener {
    void Key(char character);
}
