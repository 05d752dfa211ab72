import com.talvetec.parser.ParseNode;
import com.talvetec.parser.Parser;
import com.talvetec.parser.Parsers;
import com.talvetec.parser.Scanner;

/**
 * Compiles the grammar definitions given as the one argument, then parses each line of standard
 * input with the first definition and prints its tree, or the error where the line does not match.
 */
public class Example {
	public static void main(String[] args) throws Exception {
		Parsers parsers = Parsers.getGlobal();
		Parser parser = parsers.create(args[0]);
		Scanner scanner = new Scanner();
		while (scanner.readLine(System.in)) {
			ParseNode tree = parsers.parse(parser.name(), scanner);
			System.out.println(tree != null ? tree.toString() : scanner.error());
		}
	}
}
