/*
 * Checked exception that only carries a message; callers must catch or declare it.
 */
package synthesis.dif.language.sablecc.lexer;

public class LexerException
        extends Exception
{

    public LexerException(String message)
    {
        super(message);
    }

}
