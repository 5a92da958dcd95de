/*
 * Minimizes a nondeterministic tree automaton by merging states that refinement cannot tell apart.
 * minimize picks a starting partition, refinePartition keeps splitting blocks by each state's
 * observation over symbolic contexts until the block count settles, and collapse renames every
 * state to its block to build the smaller automaton. The shared field stateToBlock is rewritten by
 * each partition builder and each refinement pass and read by deriveSymbolicContexts, so contexts
 * always use the previous partition's block names.
 */
package test;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Vector;

public class Bisimulation {
	
	// To be set by caller:
	Boolean backward = false;
	/**
	 * respectFinal is read only together with backward at the start of minimize; forward runs
	 * always begin from the accepting/rejecting split.
	 */
	Boolean respectFinal = false;
	
	// Block of each state in the current partition:
	Hashtable<String, String> stateToBlock = null;
	
	// Partitions for the automaton:
	public class Observation extends Hashtable<SymbolicRule,Boolean> {
	}
	/**
	 * Pairs a state's old block with its observation, so two states share a new block only if they
	 * already shared a block and saw equal context values; each new partition is therefore a
	 * refinement of the old one.
	 */
	public class Key {
		String block = null;
		Observation obs = null;
		public Key(String block, Observation obs) {
			this.block = block;
			this.obs = obs;
		}
		@Override
		public boolean equals(Object o) {
			Key key = (Key)o;
			if (block.equals(key.block) && obs.equals(key.obs)) {
				return true;
			}
			return false;
		}
		@Override 
		public int hashCode() {
			return block.hashCode() + obs.hashCode();
		}
	}
	/**
	 * Maps a block name to its states; names are "0" or "a"/"r" at the start and "0", "1", ...
	 * after each refinement pass.
	 */
	public class Partition extends Hashtable<String,LinkedHashSet<String>>  {
	}
	/**
	 * While set, refinePartition does not stop on an unchanged block count; minimize sets it and
	 * the first pass clears it.
	 */
	private boolean firstIteration;
	
	// Logging:
	public boolean verbose = true;
	
	public Bisimulation(Boolean backward, Boolean respectFinal) {
		this.backward = backward;
		this.respectFinal = respectFinal;
	}
	public Bisimulation() {
		;
	}
	
	public NondetTreeAutomaton minimize(NondetTreeAutomaton A) {
		// Start with trivial partitions:
		Partition initialPartition = null;
		// Example: backward=true with respectFinal=false puts every state in block "0"; backward
		// with respectFinal, or any forward run, gives blocks "a" and "r".
		if (backward && !respectFinal) {
			initialPartition = createTrivialPartition(A);
		}
		else {
			initialPartition = createInitialPartition(A);
		}

		// Refine partitions until fixed point:
		firstIteration = true;
		Partition finalPartition = refinePartition(A, initialPartition);
		
		return collapse(A, finalPartition);	
	}
	
	/**
	 * Also records "0" for each state in stateToBlock, which the first deriveSymbolicContexts call
	 * reads.
	 */
	private Partition createTrivialPartition(NondetTreeAutomaton A) {
		Partition partition = new Partition();
		stateToBlock = new Hashtable();
		LinkedHashSet<String> states = A.getStates();
		// Distribute states:
		Iterator<String> it = states.iterator();
		while (it.hasNext()) {
			String state = it.next();
			stateToBlock.put(state, "0");
		}
		partition.put("0", states);
		return partition;
	}

	/**
	 * Both blocks are added even when one is empty, e.g. when every state is accepting "r" is an
	 * empty set, and it still counts toward the block total.
	 */
	private Partition createInitialPartition(NondetTreeAutomaton A) {
		Partition partition = new Partition();
		stateToBlock = new Hashtable();
		// Start with two blocks:
		LinkedHashSet<String> accepting = A.getAccepting();
		LinkedHashSet<String> rejecting = new LinkedHashSet<String>();
		// Distribute states:
		Iterator<String> it = A.getStates().iterator();
		while (it.hasNext()) {
			String state = it.next();
			if (!accepting.contains(state)) {
				rejecting.add(state);
				stateToBlock.put(state, "r");
			}
			else {
				stateToBlock.put(state, "a");
			}
		}
		partition.put("a", accepting);
		partition.put("r", rejecting);
		return partition;
	}

	/**
	 * One refinement pass followed by a recursive call for the next, so recursion depth equals the
	 * number of passes. For each context, a state's observation holds the Boolean that
	 * lookupSymbolicRule gives for that state against the old partition.
	 */
	private Partition refinePartition(NondetTreeAutomaton A, Partition oldPartition) {

		// Symbolic contexts:
		LinkedHashSet contexts = deriveSymbolicContexts(A.getTable(), A.getSignature());
		
		// Partition from current step:
		stateToBlock = new Hashtable();
		// The contexts above were built from the previous stateToBlock before it was replaced. New
		// names count up from 0 in the order each (old block, observation) pair first appears,
		// e.g. states q1, q2, q3 with keys K1, K2, K1 get "0", "1", "0".
		Integer nextId = 0; 
		Hashtable<Key,String> obsNameMap = new Hashtable();
		Hashtable<String,Key> nameObsMap = new Hashtable();
		Partition newPartition = new Partition();
		
		// Determine new blocks:
		Iterator<String> it = A.getStates().iterator();
		while (it.hasNext()) {
			// Observation obs_q of state q:
			String q = it.next();
			Observation obs_q = new Observation();
			Iterator<SymbolicRule> itContexts = contexts.iterator();
			while (itContexts.hasNext()) {
				SymbolicRule context = itContexts.next();
				Boolean val = A.getTable().lookupSymbolicRule(q, context, oldPartition);
				obs_q.put(context, val);
			}
			// Block of obs_q in partition:
			String block = null;
			Iterator<String> i = oldPartition.keySet().iterator();
		    while (i.hasNext()) {
		       String b = i.next();
		       if (oldPartition.get(b).contains(q)) {
		    	   block = b;
		       }
		    }
		    // A state found in no old block prints this message and ends the whole program with
		    // exit status 0.
		    if (block == null) {
		    	System.out.println("The state q does not belong to any equivalence class.");
		    	System.exit(0);
		    }
			// Determine group name of (block,obs_q):
			Key key = new Key(block, obs_q);
			// Equal block name and equal observation table find the same entry, so later states
			// with that pair reuse the first state's name.
			String groupName = obsNameMap.get(key); 
			if (groupName == null) {
				// New name for the group:
				groupName = nextId.toString();
				nextId = nextId + 1;
				nameObsMap.put(groupName, key);
				obsNameMap.put(key, groupName);
			}
			// Add state to group:
			LinkedHashSet<String> group = newPartition.get(groupName);
			if (group == null) {
				group = new LinkedHashSet<String>();
			}
			group.add(q);
			stateToBlock.put(q, groupName);
			newPartition.put(groupName, group);
		}
		
		if (verbose) {
			printPartition(newPartition, contexts, nameObsMap);
		}
		
		// Fixed point reached?
		if (!firstIteration && oldPartition.keySet().size() == newPartition.keySet().size()) {
			// Each new block lies inside one old block, so an equal block count means the
			// partition did not change.
			return newPartition;
		}
		if (newPartition.keySet().size() == A.getStates().size()) {
			return newPartition;
		}
		// Reached only when the count changed or on the first pass, so at least two passes run
		// unless the first already left every state alone in its block.
		firstIteration = false;
		return refinePartition(A, newPartition);
	}
	
	/**
	 * Prints one row per new block: its name, its states in braces, its old block and + or - per
	 * context, in the header's context order. Tabs pad short cells, e.g. a context shorter than 7
	 * characters gets a second tab.
	 */
	public void printPartition(Partition partition, LinkedHashSet<SymbolicRule> contexts, Hashtable<String, Key> nameObsMap) {
		Layout layout = new Layout("-", 80);
		System.out.println(layout.hline());
		String header = new String("\tP_i+1\t\tP_i\t");
		Iterator<SymbolicRule> itContext = contexts.iterator();
		while (itContext.hasNext()) {
			String cStr = itContext.next() + "\t";
			if (cStr.length() < 8) {
				cStr = cStr + "\t"; 
			}
			header = header + cStr;
		}
		System.out.println(layout.line(header));
		
		Iterator<String> it = partition.keySet().iterator();
		while (it.hasNext()) {
			// Block name:
			String name = it.next();
			String line = new String(name + "\t");
			
			// States:
			LinkedHashSet<String> group = partition.get(name);
			Iterator<String> q = group.iterator();
			String groupStr = new String("{");
			while (q.hasNext()) {
				groupStr += q.next();
				if (q.hasNext()) {
					groupStr += ",";
				}
			}
			groupStr += "}\t";
			if (groupStr.length() < 16) {
				groupStr += "\t";
			}
			line += groupStr;
			
			// Observation:
			Key key = nameObsMap.get(name);
			Observation observation = key.obs;
			line += key.block + "\t";
			itContext = contexts.iterator();
			while (itContext.hasNext()) {
				if (observation.get(itContext.next())) {
					line += "   +    \t";
				}
				else {
					line += "   -    \t";
				}
			}
			System.out.println(layout.line(line));
			
		}

		System.out.println(layout.hline() + "\n");
	}
	
	/**
	 * Rewrites every transition with block names in place of states, so rules differing only in
	 * merged states coincide. A block accepts when any of its states accepts in A, e.g. block
	 * {3,4} with 3 accepting is accepting.
	 */
	public NondetTreeAutomaton collapse(NondetTreeAutomaton A, Partition partition) {
		Hashtable<String,String> map = new Hashtable();
		LinkedHashSet<String> accepting = new LinkedHashSet<String>();
		Iterator<String> itGroups = partition.keySet().iterator();
		while (itGroups.hasNext()) {
			String groupName = itGroups.next();
			LinkedHashSet<String> group = partition.get(groupName);
			Iterator<String> itState = group.iterator();
			while (itState.hasNext()) {
				String state = itState.next();
				map.put(state, groupName);
				if (A.getAccepting().contains(state)) {
					accepting.add(groupName);
				}
			}
		}
		
		TransitionTable newTable = new TransitionTable();
		Iterator<Transition> it = A.getTable().transitions.iterator();
		while (it.hasNext()) {
			Transition transition = it.next();
			
			RankedSymbol f = transition.getF();
			Vector<String> states = new Vector<String>();
			Iterator<String> q = transition.getStates().iterator();
			while (q.hasNext()) {
				states.add(map.get(q.next()));
			}
			Transition newTransition = new Transition(f, states);
			newTable.add(newTransition);
		}
		
		NondetTreeAutomaton nta = new NondetTreeAutomaton(newTable, accepting);
		nta.setName("Bisimulation of " + A.getName());
		return nta;
	}
	
	private class Combination extends Vector<String> {
		
	}

	/**
	 * Reads stateToBlock to turn each transition into rules over block names with one position
	 * left as SymbolicRule.emptyBlock; the LinkedHashSet keeps first-seen order and drops repeats
	 * by SymbolicRule equality.
	 */
	private LinkedHashSet<SymbolicRule> deriveSymbolicContexts(TransitionTable table, LinkedHashSet<RankedSymbol> signature) {
		LinkedHashSet<SymbolicRule> contexts = new LinkedHashSet();

		Iterator<Transition> it = table.transitions.iterator();
		while (it.hasNext()) {
			Transition transition = it.next();
			
			Vector<String> blocks = new Vector();
			Iterator<String> jt = transition.getStates().iterator();
			while (jt.hasNext()) {
				String state = jt.next();
				String block = stateToBlock.get(state);
				blocks.add(block);
			}
			
			// Forward mode makes one context per child position, blanking that position; e.g.
			// f(A,B)->C gives f(_,B)->C and f(A,_)->C, and a leaf gives none.
			if (!backward) {
				for (int i = 0; i < blocks.size()-1; i++) {
					Vector<String> blocks2 = new Vector();
					for (int j = 0; j < blocks.size(); j++) {
						if (j == i) {
							blocks2.add(SymbolicRule.emptyBlock);
						}
						else {
							blocks2.add(blocks.elementAt(j));
						}
					}
					contexts.add(new SymbolicRule(transition.getF(), blocks2));
				}
			}
			else {
				// Backward mode opens the target instead: f(A,B)->C gives f(A,B)->_, and a leaf
				// a->C gives a->_.
				blocks.remove(blocks.size()-1);
				blocks.add(SymbolicRule.emptyBlock);
				contexts.add(new SymbolicRule(transition.getF(), blocks));
			}
		}
		return contexts;
	}

	public boolean isVerbose() {
		return verbose;
	}

	public void setVerbose(boolean verbose) {
		this.verbose = verbose;
	}
}
