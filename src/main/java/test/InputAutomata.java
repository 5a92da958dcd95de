/*
 * Builds the tree automata used as test input, either by parsing a text file or from a hard-coded
 * transition table and accepting set. Each builder fills a TransitionTable, collects accepting
 * states, wraps both in a NondetTreeAutomaton and, except contexts(), sets a name. A rule is given
 * as a symbol, its child states and then its target state last, the order fromFile stores and
 * Bisimulation reads.
 */
package test;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Vector;

/**
 * Some test automata
 */
public class InputAutomata {
	
	/**
	 * File layout: blank lines and lines starting with # are skipped, as is the first other line;
	 * transition lines follow until a line starting with %, after which each line names an
	 * accepting state. With bdd set, every X in a symbol is expanded into both 1 and 0.
	 */
	public static NondetTreeAutomaton fromFile(String filename, boolean bdd) {
		TransitionTable table = new TransitionTable();
		LinkedHashSet<String> accepting = new LinkedHashSet<String>();
		
		try (BufferedReader in = new BufferedReader(new FileReader(filename))) {
			String str;
			boolean readStates = false;
			// Turned off at the first % line and never back on, so every later line is read as a
			// final state.
			boolean readTransitions = true;
			while ((str = in.readLine()) != null) {
				// Next line:
				str = str.trim();
				if (str.length() == 0) {
					continue;
				}
				if (str.substring(0,1).equals("%")) {
					readTransitions = false;
					continue;
				}
				if (str.substring(0,1).equals("#")) {
					continue;
				}
				// readStates only marks that the first content line is past; that line is dropped
				// without parsing.
				if (!readStates) {
					// First line:
					readStates = true;
					continue;
				}
				
				if (readTransitions) {
					// Read transition:
					int firstBlank = str.indexOf(" ");
					String symbol = str.substring(0, firstBlank);
					symbol = symbol.trim();
					LinkedList<String> symbols = new LinkedList();
					symbols.add(symbol);
				
					if (bdd) {
						// Expand symbol:
						boolean compressed = true;
						// Each pass replaces the first symbol holding an X by its 1 and 0 forms
						// appended at the end, then rescans; it stops once a scan reaches the last
						// symbol with no X. Example: X1X0 becomes 11X0, 01X0, then 01X0, 1110,
						// 1100, and finally 1110, 1100, 0110, 0100, so n X's give 2^n symbols.
						while (compressed) {
							for (int i = 0; i < symbols.size(); i++) {
								String s = symbols.get(i);
								int pos = s.indexOf("X");
								if (pos >= 0) {
									// replace the first "X" in s by "1" and by "0":
									symbols.remove(i);
									String s1 = s.replaceFirst("X", "1");
									symbols.add(s1);
									String s2 = s.replaceFirst("X",  "0");
									symbols.add(s2);
									break;
								}
								if (i == symbols.size()-1) {
									compressed = false;
								}
							}
						}
					}
					
					// Next part of line:
					int weight = str.indexOf(" 1.0");
					String target = str.substring(firstBlank, weight);
					target = target.trim();
					// Skips the four characters of " 1.0", leaving only the child states.
					str = str.substring(weight + 4, str.length());
					str = str.trim();
					Vector<String> states = new Vector();
					
					// Trimming after each cut makes runs of spaces count as one separator; a leaf
					// rule leaves nothing here and gets no children.
					while (str.length() > 0) {
						firstBlank = str.indexOf(" ");
						String state;
						if (firstBlank < 0) {
							state = str;
							str = new String();
						}
						else {
							state = str.substring(0, firstBlank);
							str = str.substring(firstBlank, str.length());
						}
						str = str.trim();
						state = state.trim();
						states.add(state);
					}
						
					// Store combination of symbol and states:
					states.add(target);	
					
					// Every expanded symbol gets the same state list, so a line with two X's adds
					// four rules with identical states.
					for (int i = 0; i < symbols.size(); i++) {
						String s = symbols.get(i);
						table.add(s, states);	
					}
				}
				else {
					// Read final state:
					int weight = str.indexOf(" ");
					// Only the text before the first space counts, so a final-state line without a
					// space adds nothing.
					if (weight >= 0) {
						String state = str.substring(0, weight);
						state.trim();
						accepting.add(state);
					}
				}
			}
		}
		catch (IOException e) {
			
		}
		// A read error, including a missing file, ends parsing early, and the automaton is built
		// from the lines read before it, possibly none.
		NondetTreeAutomaton nta = new NondetTreeAutomaton(table, accepting);
		// The name is cut at the last dot, so "./tiny.txt" gives "./tiny".
		int dot = filename.lastIndexOf(".");
		String name = dot >= 0 ? filename.substring(0, dot) : filename;
		nta.setName(name);
		return nta;
	}
	
	/**
	 * Leaves a and b each reach both 1 and 2, so 1 and 2 differ only in the s rules using them:
	 * s(2,1) reaches 3 and s(1,2) reaches 4, both accepting.
	 */
	public static NondetTreeAutomaton tiny() {
		TransitionTable table = new TransitionTable();
		
		table.add("a", "1");
		table.add("b", "2");
		table.add("a", "2");
		table.add("b", "1");
		table.add("s", "2", "1", "3");
		table.add("s", "1", "2", "4");
		LinkedHashSet<String> accepting = new LinkedHashSet<String>();
		accepting.add("3");
		accepting.add("4");
		
		NondetTreeAutomaton nta = new NondetTreeAutomaton(table, accepting);
		nta.setName("Tiny");
		return nta;
	}
	
	/**
	 * Leaf a reaches 1 and b reaches 2; s(1,1) reaches 3 and s(1,2) reaches 4, both accepting.
	 */
	public static NondetTreeAutomaton ex32() {
		TransitionTable table = new TransitionTable();
		
		table.add("a", "1");
		table.add("b", "2");
		table.add("s", "1", "1", "3");
		table.add("s", "1", "2", "4");
		LinkedHashSet<String> accepting = new LinkedHashSet<String>();
		accepting.add("3");
		accepting.add("4");
		
		NondetTreeAutomaton nta = new NondetTreeAutomaton(table, accepting);
		nta.setName("Ex. 32");
		return nta;
	}
	
	/**
	 * Leaf a reaches l, R and t, while L is reached only through s(R,t); only l and L accept.
	 */
	public static NondetTreeAutomaton zigzag() {
		TransitionTable table = new TransitionTable();
		
		// Transitions of automaton B:
		table.add("a", "l");
		table.add("a", "R");
		table.add("a", "t");
		table.add("s", "r", "t", "l");
		table.add("s", "t", "l", "r");
		table.add("s", "t", "t", "l");
		table.add("s", "R", "t", "L");
		table.add("s", "t", "L", "R");
		table.add("s", "t", "t", "R");
		table.add("s", "t", "t", "t");
		
		// Accepting states of automaton B:
		LinkedHashSet<String> accepting = new LinkedHashSet<String>();
		accepting.add("l");
		accepting.add("L");
		
		// Automaton B:
		NondetTreeAutomaton nta = new NondetTreeAutomaton(table, accepting);
		nta.setName("Zigzag");
		return nta;
	}
	
	/**
	 * Every rule uses the one symbol X1X0, added unexpanded since only fromFile with bdd expands
	 * X; a leaf reaches only 3, and 5 alone accepts.
	 */
	public static NondetTreeAutomaton x1x0() {
		TransitionTable table = new TransitionTable();
		
		table.add("X1X0", "3");
		table.add("X1X0", "3", "2", "5");
		table.add("X1X0", "9", "2", "5");
		table.add("X1X0", "2", "3", "5");
		table.add("X1X0", "3", "3", "5");
		table.add("X1X0", "6", "3", "5");
		table.add("X1X0", "9", "3", "5");
		table.add("X1X0", "2", "9", "5");
		table.add("X1X0", "3", "9", "5");
		table.add("X1X0", "2", "3", "8");
		table.add("X1X0", "3", "2", "8");
		table.add("X1X0", "3", "3", "8");
		table.add("X1X0", "3", "2", "9");
		table.add("X1X0", "9", "2", "9");
		table.add("X1X0", "2", "3", "9");
		table.add("X1X0", "3", "3", "9");
		table.add("X1X0", "6", "3", "9");
		table.add("X1X0", "9", "3", "9");
		table.add("X1X0", "3", "6", "9");
		table.add("X1X0", "2", "9", "9");
		table.add("X1X0", "3", "9", "9");
		
		LinkedHashSet<String> accepting = new LinkedHashSet<String>();
		accepting.add("5");
		
		NondetTreeAutomaton nta = new NondetTreeAutomaton(table, accepting);
		nta.setName("X1X0");
		return nta;
	}
	
	/**
	 * Leaves a, b and c each reach A, B, C and S; f rules among A, B and C stay among them, so OK
	 * is reached only by f over children drawn from S and OK.
	 */
	public static NondetTreeAutomaton fluffy() {
		TransitionTable table = new TransitionTable();
		
		table.add("a", "A");
		table.add("a", "B");
		table.add("a", "C");
		table.add("a", "S");
		table.add("b", "A");
		table.add("b", "B");
		table.add("b", "C");
		table.add("b", "S");
		table.add("c", "A");
		table.add("c", "B");
		table.add("c", "C");
		table.add("c", "S");
		table.add("f", "A", "A", "B");
		table.add("f", "B", "A", "C");
		table.add("f", "A", "B", "A");
		table.add("f", "C", "C", "B");
		table.add("f", "B", "C", "C");
		table.add("f", "C", "B", "A");
		table.add("f", "S", "S", "OK");
		table.add("f", "OK", "S", "OK");
		table.add("f", "S", "OK", "OK");
		table.add("f", "OK", "OK", "OK");
		
		LinkedHashSet<String> accepting = new LinkedHashSet<String>();
		accepting.add("OK");
		
		NondetTreeAutomaton nta = new NondetTreeAutomaton(table, accepting);
		nta.setName("Fluffy");
		return nta;
	}

	/**
	 * Two copies of one construction, over single-letter states and their doubled twins, joined by
	 * f and g rules that mix the two sets. A, B, AA and BB are reached only by leaves and used in
	 * no other rule, while F, FF, T and TT occur only as targets.
	 */
	public static NondetTreeAutomaton puffy() {
		TransitionTable table = new TransitionTable();
		
		table.add("a", "Q");
		table.add("b", "Q");
		table.add("a", "V");
		table.add("b", "V");
		table.add("a", "A");
		table.add("b", "B");
		table.add("f", "Q", "P", "P");
		table.add("f", "P", "Q", "P");
		table.add("f", "Q", "Q", "P");
		table.add("f", "Q", "V", "P");
		table.add("f", "V", "Q", "P");
		table.add("f", "Q", "Q", "V");
		table.add("f", "V", "P", "F");
		table.add("f", "P", "V", "F");
		table.add("f", "V", "V", "F");
		table.add("g", "Q", "R");
		table.add("g", "R", "S");
		table.add("g", "S", "T");
		
		table.add("g", "QQ", "R");
		table.add("g", "R", "S");
		table.add("g", "S", "T");
		table.add("a", "QQ");
		table.add("b", "QQ");
		table.add("a", "VV");
		table.add("b", "VV");
		table.add("a", "AA");
		table.add("b", "BB");
		table.add("f", "QQ", "PP", "P");
		table.add("f", "PP", "QQ", "P");
		table.add("f", "QQ", "QQ", "P");
		table.add("f", "QQ", "PP", "PP");
		table.add("f", "PP", "QQ", "PP");
		table.add("f", "QQ", "QQ", "PP");
		table.add("f", "QQ", "P", "PP");
		table.add("f", "P", "QQ", "PP");
		table.add("f", "QQ", "Q", "P");
		table.add("f", "QQ", "P", "P");
		table.add("f", "P", "QQ", "P");
		table.add("f", "Q", "QQ", "P");
		table.add("f", "Q", "PP", "PP");
		table.add("f", "PP", "Q", "PP");
		table.add("f", "Q", "Q", "PP");
		table.add("f", "Q", "PP", "P");
		table.add("f", "PP", "Q", "P");
		table.add("f", "QQ", "QQ", "PP");
		table.add("f", "QQ", "VV", "PP");
		table.add("f", "VV", "QQ", "PP");
		table.add("f", "QQ", "QQ", "VV");
		table.add("f", "QQ", "V", "PP");
		table.add("f", "V", "QQ", "PP");
		table.add("f", "QQ", "QQ", "VV");
		table.add("f", "Q", "VV", "PP");
		table.add("f", "VV", "Q", "PP");
		table.add("f", "Q", "Q", "VV");
		table.add("f", "V", "PP", "FF");
		table.add("f", "PP", "V", "FF");
		table.add("f", "V", "V", "FF");
		table.add("f", "VV", "P", "FF");
		table.add("f", "P", "VV", "FF");
		table.add("f", "VV", "VV", "FF");
		table.add("f", "VV", "PP", "FF");
		table.add("f", "PP", "VV", "FF");
		table.add("f", "VV", "VV", "FF");
		table.add("g", "Q", "RR");
		table.add("g", "RR", "SS");
		table.add("g", "SS", "TT");

		table.add("g", "QQ", "RR");
		table.add("g", "RR", "SS");
		table.add("g", "SS", "TT");
		
		LinkedHashSet<String> accepting = new LinkedHashSet<String>();
		accepting.add("P");
		accepting.add("V");
		accepting.add("T");
		accepting.add("PP");
		accepting.add("VV");
		accepting.add("TT");
		
		NondetTreeAutomaton nta = new NondetTreeAutomaton(table, accepting);
		nta.setName("Puffy");
		return nta;
	}

	
	/**
	 * A chain of 40 states: bot reaches q1 and each f rule lifts q_i to q_(i+1), so the only
	 * accepted tree is f applied 39 times over bot.
	 */
	public static NondetTreeAutomaton tall() {
		TransitionTable table = new TransitionTable();

		LinkedHashSet<String> accepting = new LinkedHashSet<String>();
		
		table.add("f", "q39", "q40");
		table.add("f", "q38", "q39");
		table.add("f", "q37", "q38");
		table.add("f", "q36", "q37");
		table.add("f", "q35", "q36");
		table.add("f", "q34", "q35");
		table.add("f", "q33", "q34");
		table.add("f", "q32", "q33");
		table.add("f", "q31", "q32");
		table.add("f", "q30", "q31");
		table.add("f", "q29", "q30");
		table.add("f", "q28", "q29");
		table.add("f", "q27", "q28");
		table.add("f", "q26", "q27");
		table.add("f", "q25", "q26");
		table.add("f", "q24", "q25");
		table.add("f", "q23", "q24");
		table.add("f", "q22", "q23");
		table.add("f", "q21", "q22");
		table.add("f", "q20", "q21");
		table.add("f", "q19", "q20");
		table.add("f", "q18", "q19");
		table.add("f", "q17", "q18");
		table.add("f", "q16", "q17");
		table.add("f", "q15", "q16");
		table.add("f", "q14", "q15");
		table.add("f", "q13", "q14");
		table.add("f", "q12", "q13");
		table.add("f", "q11", "q12");
		table.add("f", "q10", "q11");
		table.add("f", "q9", "q10");
		table.add("f", "q8", "q9");
		table.add("f", "q7", "q8");
		table.add("f", "q6", "q7");
		table.add("f", "q5", "q6");
		table.add("f", "q4", "q5");
		table.add("f", "q3", "q4");
		table.add("f", "q2", "q3");
		table.add("f", "q1", "q2");
		table.add("bot", "q1");
		
		accepting.add("q40");
		
		NondetTreeAutomaton nta = new NondetTreeAutomaton(table, accepting);
		nta.setName("Tall");
		return nta;
	}

	
	/**
	 * Leaf e reaches q_e; a-nodes with both children in q_e or q_a reach q_a, b-nodes likewise
	 * reach q_b, and q_ab needs an a-node with one child in q_b or q_ab and the other in q_e or
	 * q_a. All four states accept, so Bisimulation's initial split finds no rejecting state; no
	 * name is set here.
	 */
	public static NondetTreeAutomaton contexts() {
		TransitionTable tableC = new TransitionTable();
		
		tableC.add("e", "q_e");
		tableC.add("a", "q_e", "q_e", "q_a");
		tableC.add("a", "q_a", "q_e", "q_a");
		tableC.add("a", "q_e", "q_a", "q_a");
		tableC.add("a", "q_a", "q_a", "q_a");
		tableC.add("b", "q_e", "q_e", "q_b");
		tableC.add("b", "q_b", "q_e", "q_b");
		tableC.add("b", "q_e", "q_b", "q_b");
		tableC.add("b", "q_b", "q_b", "q_b");
		tableC.add("a", "q_e", "q_b", "q_ab");
		tableC.add("a", "q_b", "q_e", "q_ab");
		tableC.add("a", "q_a", "q_b", "q_ab");
		tableC.add("a", "q_b", "q_a", "q_ab");
		tableC.add("a", "q_e", "q_ab", "q_ab");
		tableC.add("a", "q_ab", "q_e", "q_ab");
		tableC.add("a", "q_a", "q_ab", "q_ab");
		tableC.add("a", "q_ab", "q_a", "q_ab");
		
		LinkedHashSet<String> acceptingC = new LinkedHashSet<String>();
		acceptingC.add("q_e");
		acceptingC.add("q_a");
		acceptingC.add("q_b");
		acceptingC.add("q_ab");
		
		return new NondetTreeAutomaton(tableC, acceptingC);
	}
	
}
