/*
 * A function symbol paired with its rank, ordered by rank first and then by name, with equality
 * and hashing both based on name and rank together.
 */
package test;

public class RankedSymbol implements Comparable {
	public String symbol;
	public int rank;	
	public int compareTo(Object o) {
		RankedSymbol that = (RankedSymbol) o;
		// Rank decides first, so a:0 sorts before f:2 whatever the names.
		if( this.rank < that.rank )
			return -1;
	    if( this.rank > that.rank )
	    	return 1;
		return symbol.compareTo(that.symbol);
	}
	
	
	public RankedSymbol(String symbol, int rank) {
		super();
		this.symbol = symbol;
		this.rank = rank;
	}
	
	public boolean equals( Object o ) {
		if ( o==null ) return false;
		RankedSymbol f = (RankedSymbol) o;
		if ( symbol.equals(f.symbol) && rank == f.rank )
			return true;
		return false;
	}
	
	public int hashCode() {
		return symbol.hashCode()+rank;  
	}
	
	
	/**
	 * @return A string representing a ranked symbol.
	 */
	public String toString() {
		return new String (symbol+":"+rank);
	}
}
