/*
 * A symbol with a vector of block names, a rule pattern that TransitionTable.lookupSymbolicRule
 * matches transitions against; toString prints the last block as the target. Hashing sums the
 * symbol and block hashes, so it agrees with equals(Object).
 */
package test;

import java.util.Iterator;
import java.util.Vector;

public class SymbolicRule {
	/**
	 * Block name marking the position where the looked-up state itself must appear, rather than a
	 * member of a partition block.
	 */
	static String emptyBlock = new String("X");  
	protected RankedSymbol symbol;
	protected Vector<String> blocks;
	
	public SymbolicRule ( RankedSymbol symbol, Vector<String> blocks ) {
		this.blocks = blocks;
		this.symbol = symbol;
	}
		
	public int hashCode() {
		int hash = symbol.hashCode();
		Iterator<String> it = blocks.iterator();
		while ( it.hasNext() ) {
			hash = hash + it.next().hashCode();
		}
		return hash;
	}
	
	/**
	 * This overload is chosen only when the argument's static type is SymbolicRule; it compares
	 * symbol names but not ranks, unlike equals(Object), which collections use.
	 */
	public boolean equals( SymbolicRule r ) {
		if ( r==null )
			return false;
		if ( !r.getSymbol().symbol.equals( getSymbol().symbol ) )
			return false;
		if ( r.getBlocks().size() != getBlocks().size() )
			return false;
		for( int i=0;i<blocks.size();i++ ) {
			String ti = getBlocks().elementAt(i);
			String si = r.getBlocks().elementAt(i);
			if ( !ti.equals(si) )
				return false;
		}
		return true;
	}
	
    public boolean equals (Object o)
    {
        if (o == null)
            return false;
        SymbolicRule rule = (SymbolicRule)o;
        if(symbol.equals(rule.symbol) && blocks.equals(rule.blocks))
            return true;
        else
            return false;
    }
	
	public String toString() {
		String output = symbol.symbol;
		try {
			if( blocks ==null )
				throw new Exception("Subtrees not initialized.");
			output = output+"[";
			for( int i = 0 ; i < blocks.size()-1 ; i++ ) {
				output = output+blocks.elementAt(i).toString();
				if( i < blocks.size()-2 )
					output = output+",";	
			}
			output = output+"]->";
			output = output + blocks.elementAt(blocks.size()-1);	  
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}
		return output;
	}
	
    public RankedSymbol getSymbol() {
        return symbol;
    }
    public Vector<String> getBlocks() {
        return blocks;
    }
}
