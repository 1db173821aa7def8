/*
 * Gives each token class a fixed integer through double dispatch. A caller applies this visitor to
 * a token, and the token calls back the matching case method. That method stores the token type's
 * number in index, and the caller then reads index. The numbers run from 0 to 30 with no gaps or
 * repeats, so they work as a dense array or column index. Because the result sits in a shared
 * mutable field, one instance must not be used by two threads at once. Each result must also be
 * read before the next token is visited.
 */
package synthesis.dif.language.sablecc.parser;

import synthesis.dif.language.sablecc.analysis.AnalysisAdapter;
import synthesis.dif.language.sablecc.node.EOF;
import synthesis.dif.language.sablecc.node.TAttribute;
import synthesis.dif.language.sablecc.node.TBasedon;
import synthesis.dif.language.sablecc.node.TColon;
import synthesis.dif.language.sablecc.node.TComma;
import synthesis.dif.language.sablecc.node.TDomain;
import synthesis.dif.language.sablecc.node.TEdges;
import synthesis.dif.language.sablecc.node.TGraph;
import synthesis.dif.language.sablecc.node.TIdentifier;
import synthesis.dif.language.sablecc.node.TInout;
import synthesis.dif.language.sablecc.node.TInput;
import synthesis.dif.language.sablecc.node.TInterface;
import synthesis.dif.language.sablecc.node.TLBkt;
import synthesis.dif.language.sablecc.node.TLPar;
import synthesis.dif.language.sablecc.node.TLSqr;
import synthesis.dif.language.sablecc.node.TNodes;
import synthesis.dif.language.sablecc.node.TNumber;
import synthesis.dif.language.sablecc.node.TOutput;
import synthesis.dif.language.sablecc.node.TParam;
import synthesis.dif.language.sablecc.node.TParams;
import synthesis.dif.language.sablecc.node.TPlus;
import synthesis.dif.language.sablecc.node.TRBkt;
import synthesis.dif.language.sablecc.node.TRPar;
import synthesis.dif.language.sablecc.node.TRSqr;
import synthesis.dif.language.sablecc.node.TRefinement;
import synthesis.dif.language.sablecc.node.TSQte;
import synthesis.dif.language.sablecc.node.TSemicolon;
import synthesis.dif.language.sablecc.node.TString;
import synthesis.dif.language.sablecc.node.TStringTail;
import synthesis.dif.language.sablecc.node.TThis;
import synthesis.dif.language.sablecc.node.TTopology;

/**
 * Extending AnalysisAdapter means only the token cases need overriding. Each override ignores its
 * node argument, so the result depends only on which method the token dispatches to.
 */
class TokenIndex extends AnalysisAdapter
{
    /**
     * Result of the most recent visit. Before any case method runs it holds 0, the default for an
     * int field, which is also the left-bracket number, so an unused instance reads as that token.
     */
    int index;

    /**
     * The eleven punctuation tokens, from brackets through plus, take 0 to 10.
     */
    public void caseTLBkt(TLBkt node)
    {
        index = 0;
    }

    public void caseTRBkt(TRBkt node)
    {
        index = 1;
    }

    public void caseTLPar(TLPar node)
    {
        index = 2;
    }

    public void caseTRPar(TRPar node)
    {
        index = 3;
    }

    public void caseTLSqr(TLSqr node)
    {
        index = 4;
    }

    public void caseTRSqr(TRSqr node)
    {
        index = 5;
    }

    /**
     * For example, applying this to a semicolon token runs this method and leaves index at 6.
     */
    public void caseTSemicolon(TSemicolon node)
    {
        index = 6;
    }

    public void caseTColon(TColon node)
    {
        index = 7;
    }

    public void caseTComma(TComma node)
    {
        index = 8;
    }

    public void caseTSQte(TSQte node)
    {
        index = 9;
    }

    public void caseTPlus(TPlus node)
    {
        index = 10;
    }

    /**
     * Tokens named for words, from graph through basedon, take 11 to 25, directly after the
     * punctuation block.
     */
    public void caseTGraph(TGraph node)
    {
        index = 11;
    }

    public void caseTAttribute(TAttribute node)
    {
        index = 12;
    }

    public void caseTInterface(TInterface node)
    {
        index = 13;
    }

    public void caseTParams(TParams node)
    {
        index = 14;
    }

    public void caseTRefinement(TRefinement node)
    {
        index = 15;
    }

    public void caseTTopology(TTopology node)
    {
        index = 16;
    }

    public void caseTInput(TInput node)
    {
        index = 17;
    }

    public void caseTOutput(TOutput node)
    {
        index = 18;
    }

    public void caseTInout(TInout node)
    {
        index = 19;
    }

    public void caseTParam(TParam node)
    {
        index = 20;
    }

    public void caseTDomain(TDomain node)
    {
        index = 21;
    }

    public void caseTNodes(TNodes node)
    {
        index = 22;
    }

    public void caseTEdges(TEdges node)
    {
        index = 23;
    }

    public void caseTThis(TThis node)
    {
        index = 24;
    }

    public void caseTBasedon(TBasedon node)
    {
        index = 25;
    }

    /**
     * Identifier, number and both string token kinds take 26 to 29.
     */
    public void caseTIdentifier(TIdentifier node)
    {
        index = 26;
    }

    public void caseTNumber(TNumber node)
    {
        index = 27;
    }

    public void caseTString(TString node)
    {
        index = 28;
    }

    public void caseTStringTail(TStringTail node)
    {
        index = 29;
    }

    /**
     * End of input takes the last number, 30, giving 31 distinct values. Changing any existing
     * number changes what every reader of index receives.
     */
    public void caseEOF(EOF node)
    {
        index = 30;
    }
}
