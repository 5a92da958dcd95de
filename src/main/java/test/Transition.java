/*
 * A tree automaton transition: a ranked symbol and a state vector whose last entry is the target
 * and whose earlier entries are the child states. Hashing sums the symbol and state hashes.
 */
package test;

import java.util.Iterator;
import java.util.Vector;

public class Transition {
	private Vector<String> states;
	private RankedSymbol f;
	
	/**
	 * @param f A ranked symbol.
	 * @param Q A sequence of states.
	 */
	public Transition (RankedSymbol f, Vector<String> Q) {
		this.f = f;
		this.states = Q;
	}
	
	
	public Transition (String f, Vector<String> Q) {
		// The rank is the number of child states, so "f" with [q1,q2,q] becomes f:2.
		this.f = new RankedSymbol(f,Q.size()-1);
		this.states = Q;
	}


	public RankedSymbol getF() {
		return f;
	}
	
	
	public void setF(RankedSymbol f) {
            this.f = f;
	}
	
	
	public Vector<String> getStates() {
		return states;
	}
	
	
	public void setStates(Vector<String> states) {
        this.states = states;
		
	}
	
	public int hashCode() {
	    int code = f.hashCode();
	    Iterator<String> it = states.iterator();
	    while(it.hasNext())
	        code += it.next().hashCode();
	    return code;
 	}
	
	public boolean equals(Object o) {
	    if(o==null)
	        return false;
	    Transition transition = (Transition) o;
	    if(!f.equals(transition.getF()))
	        return false;
	    Iterator<String> i = states.iterator();
	    Iterator<String> j = transition.getStates().iterator();
	    // States are compared pairwise only up to the shorter of the two vectors.
	    while(i.hasNext() && j.hasNext()) {
	        if(!i.next().equals(j.next()))
	            return false;
	    }
	    return true;
	}	
	/**
	 * @return A string representing a transition. 
	 */
	public String toString() {
		String output = new String ( );
		output = output + f.symbol;
		// A single state means a rank-0 transition, which is printed without brackets.
		if ( states.size() >1 ) {

			output = output+"[";
			for ( int i=0; i< states.size()-1; i++ ) {
				String state = states.get(i);
				output = output + state;
				if ( i< states.size()-2 )
					output = output+",";
			}		
			output = output+"]";
		}
		// Pads the left side to 12 characters so the arrows line up, e.g. f[q1,q2] gets four
		// spaces before " -> q".
		while( output.length() < 12)
			output = output+" ";
		output = output+" -> ";    
		output = output+states.get(states.size()-1);
		return output;
	}
}
