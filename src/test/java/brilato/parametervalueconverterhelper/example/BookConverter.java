package brilato.parametervalueconverterhelper.example;

import brilato.parametervalueconverterhelper.AbstractParameterValueConverterHelper;

/**
 * The converter of the example, handed to the command framework: it converts through a {@link BookHelper}.
 */
public class BookConverter extends AbstractParameterValueConverterHelper {

	/**
	 * Sets the helper that the conversions use.
	 */
	public BookConverter() {
		helper = new BookHelper();
	}
}
