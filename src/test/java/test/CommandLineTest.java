/*
 * Runs the program's entry point with real command-line flags and checks what it prints, then runs
 * the minimiser directly on built-in automata. Output is read from standard output through
 * capture, which swaps System.out for a buffer and restores it afterwards. Input files are written
 * into a per-test temporary folder, while the forward and verbose cases read the example file
 * under examples. Assertions match fixed substrings of the printed tables and summary, so they
 * depend on exact spacing and column widths.
 */
package test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each flag of the program, run through test.Test.main as a user starts it, and the built-in
 * automata.
 */
public class CommandLineTest {
	/**
	 * JUnit creates a fresh temporary folder before each test and deletes it afterwards, so files
	 * written by one test never reach another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	// "a" reaches p and q alike; only p is accepting.
	private static final String PQ = "header\na p 1.0\na q 1.0\n%\np 1.0\n";

	/**
	 * Standard output is replaced only while the action runs; the finally block restores it even
	 * when the action throws, so a failing test cannot leave later output going into this buffer.
	 */
	static String capture(Runnable action) {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			action.run();
		}
		finally {
			System.setOut(out);
		}
		return buffer.toString();
	}

	static String run(String... args) {
		return capture(() -> test.Test.main(args));
	}

	/**
	 * The file name is fixed, and newFile fails if the file already exists, so call this at most
	 * once per test.
	 */
	private String file(String content) throws Exception {
		File f = folder.newFile("input.txt");
		Files.write(f.toPath(), content.getBytes());
		return f.getPath();
	}

	@Test
	public void forwardMinimisesTheExampleFile() {
		String out = run("examples/tiny.txt");
		assertTrue(out.contains("---- examples/tiny "));
		assertTrue(out.contains("X1[p,q]      -> r"));
		assertTrue(out.contains("---- Bisimulation of examples/tiny "));
		assertTrue(out.contains("X1[0,0]      -> 1"));
		String summary = out.substring(out.indexOf("Summary"));
		assertTrue(summary.contains("No. states:\t\t\t3\n    No. transitions:\t\t4"));
		assertTrue(summary.contains("No. states:\t\t\t2\n    No. transitions:\t\t2"));
	}

	@Test
	public void backwardStartsFromOneBlock() throws Exception {
		String out = run("backward", file(PQ));
		// Cutting between the heading and the summary keeps only the minimised automaton, so the
		// checks cannot match lines from the input table.
		String result = out.substring(out.indexOf("Bisimulation of"), out.indexOf("Summary"));
		assertTrue(result.contains("a            -> 0 "));
		assertFalse(result.contains("-> 1 "));
		assertTrue(result.contains("Accepting states: {0}"));
	}

	@Test
	public void backwardRespectFinalKeepsAcceptingApart() throws Exception {
		String out = run("backward", "respectFinal", file(PQ));
		String result = out.substring(out.indexOf("Bisimulation of"), out.indexOf("Summary"));
		assertTrue(result.contains("a            -> 0 "));
		assertTrue(result.contains("a            -> 1 "));
	}

	@Test
	public void verbosePrintsEachRound() {
		String out = run("verbose", "examples/tiny.txt");
		// Splitting on the escaped marker yields one more piece than there are occurrences, so
		// subtracting one counts the refinement rounds printed.
		assertEquals(2, out.split("P_i\\+1").length - 1);
		assertTrue(out.contains("\t{p,q}\t"));
		assertTrue(out.contains("\t{r}\t"));
		assertFalse(run("examples/tiny.txt").contains("P_i+1"));
	}

	@Test
	public void bddExpandsEveryX() throws Exception {
		String path = file("header\nX1X0 p 1.0\n%\np 1.0\n");
		String out = run("bdd", path);
		// Each X in the symbol is expanded to both 1 and 0: with X at the first and third
		// positions of X1X0, the pairs (1,1), (1,0), (0,1) and (0,0) give 1110, 1100, 0110 and
		// 0100.
		for (String s : new String[] {"1110", "1100", "0110", "0100"}) {
			assertTrue(out.contains("---- " + s + " "));
		}
		assertFalse(out.contains("X1X0"));
		assertTrue(run(path).contains("---- X1X0 "));
	}

	@Test
	public void builtInAutomataAreMinimised() {
		Bisimulation forward = new Bisimulation(false, false);
		NondetTreeAutomaton[] zigzag = new NondetTreeAutomaton[1];
		// A lambda cannot assign to a local variable, so a one-element array carries the minimised
		// automaton out of the captured action.
		String rounds = capture(() -> zigzag[0] = forward.minimize(InputAutomata.zigzag()));
		assertEquals(3, zigzag[0].getStates().size());
		String last = rounds.substring(rounds.lastIndexOf("P_i+1"));
		assertTrue(last.contains("{l,L}"));
		assertTrue(last.contains("{R,r}"));

		Bisimulation backward = new Bisimulation(true, false);
		// Verbose output is turned off here, so this run prints no rounds.
		backward.setVerbose(false);
		assertEquals(2, backward.minimize(InputAutomata.tiny()).getStates().size());
	}
}
