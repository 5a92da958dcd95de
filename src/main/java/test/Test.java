/*
 * Command-line entry point that reads an automaton from a file, minimizes it with Bisimulation,
 * and prints the input, the result and a count summary of both.
 */
package test;

public class Test {
public static void main (String[] args){
		
		if(args.length < 1){
			System.out.println("Please specify the input file.");
			System.exit(0);
		}		
		
		boolean verbose = false;
		boolean bdd = false;
		boolean backward = false;
		boolean respectFinal = false;
			
		// The last argument is always the file name; only the ones before it are read as flags,
		// matched exactly, and unknown words are ignored, e.g. "verbose backward a.txt".
		for(int i = 0; i < (args.length-1) ; i++){
			if(args[i].equals("verbose"))
				verbose = true;
			if(args[i].equals("bdd"))
				bdd = true;
			if(args[i].equals("backward"))
			    backward = true;
			if(args[i].equals("respectFinal"))
			    respectFinal = true;
		}
	
		String filename = args[args.length-1];
			
		NondetTreeAutomaton nta=InputAutomata.fromFile(filename, bdd);
	
		
		System.out.println(nta);
		Bisimulation bisimulation = new Bisimulation(backward, respectFinal);
		bisimulation.setVerbose(verbose);
		NondetTreeAutomaton output = bisimulation.minimize(nta);
				
		System.out.println(output);
		
		System.out.println("\n\n\tSummary");
		System.out.println("    --------------------------------------------------------------------------------");
		nta.printSummary();
		output.printSummary();

	}
}
