/*
 * Difficulty levels; AndroidPlayerHelper maps each to a word-choice chance.
 */
package andrei.brusentcov.balda.logic;

public enum Dificulty
{
    Easy,
    Medium,
    Hard
}
