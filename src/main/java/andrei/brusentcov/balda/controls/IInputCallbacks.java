/*
 * Receives field events: input requests, discarded input, the current word and its cancellation.
 */
package andrei.brusentcov.balda.controls;

public interface IInputCallbacks {
    void RequestInput(Field field);
    void DiscardInput(Field field);
    void AnswerIsReady(String answer, Field field);
    void AnswerIsCanceled();
}
