/*
 * Stores an automaton's transitions in a LinkedHashSet, so duplicates under Transition equality
 * are dropped and insertion order is kept for printing. The add overloads wrap one to six states
 * into a vector whose last state is the target, and set the rank to the state count minus one. The
 * state and symbol sets are rebuilt from the transitions on every call. lookupSymbolicRule tests a
 * rule pattern against the transitions using a bisimulation partition.
 */
package test;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Vector;

public class TransitionTable {
	LinkedHashSet<Transition> transitions = new LinkedHashSet<Transition> (); 
	
	public void add(Transition transition) {
	    transitions.add(transition);
	}

	public void add(String f, Vector<String> Q) {
	    RankedSymbol symb = new RankedSymbol(f,Q.size()-1);
		transitions.add(new Transition(symb,Q));		
	}

	/**
	 * A single state gives a rank-0 transition, e.g. add("a", "q") stores a:0 -> q.
	 */
	public void add(String f, String q1) {
	    Vector<String> Q = new Vector<String>();
	    Q.add(q1);
	    add(f,Q);
	}		
		
	public void add(String f, String q1, String q2) {
	    Vector<String> Q = new Vector<String>();
	    Q.add(q1);
	    Q.add(q2);
	    add(f,Q);
	}

	public void add(String f, String q1, String q2, String q3) {
	    Vector<String> Q = new Vector<String>();
	    Q.add(q1);
	    Q.add(q2);
	    Q.add(q3);
	    add(f,Q);
	}
	
	public void add(String f, String q1, String q2, String q3, String q4) {
	    Vector<String> Q = new Vector<String>();
	    Q.add(q1);
	    Q.add(q2);
	    Q.add(q3);
	    Q.add(q4);
	    add(f,Q);
	}
	
	public void add(String f, String q1, String q2, String q3, String q4, String q5) {
	    Vector<String> Q = new Vector<String>();
	    Q.add(q1);
	    Q.add(q2);
	    Q.add(q3);
	    Q.add(q4);
	    Q.add(q5);
	    add(f,Q);
	}
	
	public void add(String f, String q1, String q2, String q3, String q4, String q5, String q6) {
	    Vector<String> Q = new Vector<String>();
	    Q.add(q1);
	    Q.add(q2);
	    Q.add(q3);
	    Q.add(q4);
	    Q.add(q5);
	    Q.add(q6);
	    add(f,Q);
	}
	
	/**
	 * Collects states from every position, children and targets alike, in first-seen order.
	 */
	public LinkedHashSet<String> getStates() {
		LinkedHashSet<String> states = new LinkedHashSet<String>();		
		
		Iterator<Transition> it = transitions.iterator();
		while( it.hasNext() ) {
			Vector<String> s = it.next().getStates();
			for( int i=0; i<s.size();i++)
				states.add(s.get(i));		
		}
		
		return states;
	}
	
		
	
	public LinkedHashSet<RankedSymbol> getSignature() {
		LinkedHashSet<RankedSymbol> signature = new LinkedHashSet<RankedSymbol> ();
		Iterator<Transition> it = transitions.iterator();
		while ( it.hasNext() )
			signature.add(it.next().getF());
		return signature;
	}
	
	/**
	 * Returns true as soon as one transition has the rule's symbol and rank and fits the rule
	 * position by position. Where the block is X, the transition's state at that position must
	 * equal state; elsewhere it must be in the partition block of that name. E.g. blocks [X,B]
	 * accept f[q]->p for state q when p is in B.
	 */
	public boolean lookupSymbolicRule(String state, SymbolicRule context, Bisimulation.Partition partition) {
	    
	    Iterator<Transition> t = transitions.iterator();
	    
	    // a transition is skipped at its first state that does not fit the rule
	    nextTransition: while(t.hasNext()) {
	        Transition transition = t.next();
	        if(context.symbol.equals(transition.getF())) {
	            Iterator<String> i = transition.getStates().iterator();
	            Iterator<String> j = context.blocks.iterator();
	            while(i.hasNext() && j.hasNext()) {
	                String block = j.next();
	                if (block.equals(SymbolicRule.emptyBlock)) {
	                    if (!state.equals(i.next()))
	                        continue nextTransition;
	                }
	                else {
	                    String transitionState = i.next();
	                    if (!partition.get(block).contains(transitionState))
	                        continue nextTransition;
	                }
	            }
	            return true;
	        }
	    }
	    return false;
	}
	/**
	 * @return A string representing the transition table.
	 */
	public String toString()
	{
		String output = new String ( );
		Iterator<Transition> it = transitions.iterator();
		while ( it.hasNext() ) {
			// Transitions are joined with no separator; toString(Layout) puts each one on its own
			// framed line.
			output = output + it.next().toString();
		}
		return output;
	}
	public String toString(Layout layout) {
		String output = new String ();
		Iterator<Transition> it = transitions.iterator();
		while (it.hasNext())
			output = output + layout.line(it.next().toString()) + "\n";
		return output;		
	}
}
