package brilato.parametervalueconverterhelper.example;

import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.Category;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.CommandManager;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IParameter;
import org.eclipse.core.commands.IParameterValues;
import org.eclipse.core.commands.ITypedParameter;
import org.eclipse.core.commands.ParameterType;
import org.eclipse.core.commands.ParameterizedCommand;

/**
 * The example: a command of the real command framework takes a {@link Book} parameter through a {@link BookConverter}.
 */
public class Example {

	/**
	 * the id of the book parameter
	 */
	private static final String PARAMETER_ID = "example.book";

	/**
	 * The book parameter of the command, typed by the book parameter type.
	 */
	private static class BookParameter implements IParameter, ITypedParameter {

		/**
		 * the type of the parameter
		 */
		private final ParameterType type;

		/**
		 * @param type the type of the parameter
		 */
		BookParameter(ParameterType type) {
			this.type = type;
		}

		/**
		 * @return the id of the parameter
		 */
		@Override
		public String getId() {
			return PARAMETER_ID;
		}

		/**
		 * @return the name of the parameter
		 */
		@Override
		public String getName() {
			return "Book";
		}

		/**
		 * @return null: a book has no fixed list of values
		 */
		@Override
		public IParameterValues getValues() {
			return null;
		}

		/**
		 * @return false: the command needs a book
		 */
		@Override
		public boolean isOptional() {
			return false;
		}

		/**
		 * @return the type of the parameter
		 */
		@Override
		public ParameterType getParameterType() {
			return type;
		}
	}

	/**
	 * Defines the command, runs it with a book through its serialized form, then with a parameter that the helper refuses.
	 *
	 * @param args not used
	 * @throws Exception if the framework fails
	 */
	public static void main(String[] args) throws Exception {
		CommandManager commandManager = new CommandManager();
		Category category = commandManager.getCategory("example.category");
		category.define("Example", null);
		ParameterType type = commandManager.getParameterType("example.bookType");
		type.define(Book.class.getName(), new BookConverter());
		Command command = commandManager.getCommand("example.showBook");
		command.define("Show book", null, category, new IParameter[] {new BookParameter(type)});
		command.setHandler(new AbstractHandler() {
			@Override
			public Object execute(ExecutionEvent event) {
				try {
					System.out.println("Handler got: " + event.getObjectParameterForExecution(PARAMETER_ID));
				} catch (ExecutionException e) {
					System.out.println("Handler refused: " + e.getCause().getMessage());
				}
				return null;
			}
		});

		Book book = new Book("Dune", 412, List.of("desert", "spice"));
		String serialized = ParameterizedCommand.generateCommand(command, Map.of(PARAMETER_ID, book)).serialize();
		System.out.println("Serialized: " + serialized);
		commandManager.deserialize(serialized).executeWithChecks(null, null);
		commandManager.deserialize(command.getId() + "(" + PARAMETER_ID + "=<TITLE>Dune</TITLE><PAGES>many</PAGES><TAGS></TAGS>)").executeWithChecks(null, null);
	}
}
