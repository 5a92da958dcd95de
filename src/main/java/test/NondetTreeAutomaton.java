/*
 * Holds a nondeterministic tree automaton as a transition table plus a set of accepting states,
 * and prints it either as a framed table or as a summary of counts. The symbol and state sets are
 * derived from the table once, in the constructor, while the table and accepting set are kept as
 * passed in.
 */
package test;

import java.util.Iterator;
import java.util.LinkedHashSet;

public class NondetTreeAutomaton {
	private LinkedHashSet<RankedSymbol> signature;	
	private LinkedHashSet<String> states;
	private TransitionTable table;
	private LinkedHashSet<String> accepting;
	
	public void printSummary() {
		System.out.println("    Automaton:\t\t\t"+name);
		System.out.println("    No. states:\t\t\t"+states.size());
		System.out.println("    No. transitions:\t\t"+table.transitions.size());
		System.out.println("    No. accepting states:\t"+accepting.size()+"\n");
	}
	private String name = "default";	
	
	public NondetTreeAutomaton(TransitionTable table, LinkedHashSet<String> accepting) {
		this.table = table;
		this.accepting = accepting;
		// Both sets are built fresh from the table's current transitions, so transitions added to
		// the table later do not show up in them.
		signature = table.getSignature();
		states = table.getStates();
	}

	
	/**
	 * Returns a (minimal) tabular representation of the tree automaton.
	 */
	public String toString() {
		Layout layout = new Layout( "-", 80 );
		
		String string = new String ();
		string = string + layout.hline() + "\n";
		// A name set to null through setName is printed as "NTA" in the header.
		if (name==null)
		    string = string + layout.line("NTA") + "\n";
		else
            string = string + layout.line(name) + "\n";
		string = string + layout.hline() + "\n";
		string = string + table.toString(layout);
		string = string + layout.hline() + "\n";
		// Joins the accepting states with commas in set order, e.g. {q1,q2}; an empty set gives
		// {}.
		String acceptingStr = new String ("{");
		Iterator<String> itAccepting = accepting.iterator();
		while( itAccepting.hasNext() ) {
			acceptingStr = acceptingStr + itAccepting.next();
			if ( itAccepting.hasNext() )
				acceptingStr = acceptingStr + ",";
		}
		acceptingStr = acceptingStr + "}";
		string = string + layout.line("Accepting states: "+acceptingStr) +"\n";
		string = string + layout.hline() + "\n";
		return string;
	}
	
	public LinkedHashSet<String> getAccepting() {return accepting;}
	public LinkedHashSet<RankedSymbol> getSignature() {return signature;}
	public LinkedHashSet<String> getStates() {return states;}	
	public TransitionTable getTable() {return table;}
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
}
