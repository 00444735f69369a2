package brilato.parametervalueconverterhelper;

import static org.junit.jupiter.api.Assertions.*;

import org.eclipse.core.commands.ParameterValueConversionException;
import org.junit.jupiter.api.Test;

import brilato.parametervalueconverterhelper.ParameterValueConverterHelperTest.NumberHelper;

/**
 * Tests of the converter that hands a helper to the command framework.
 */
class AbstractParameterValueConverterHelperTest {

	/**
	 * A converter of the tests' own, converting through a {@link NumberHelper}.
	 */
	static class NumberConverter extends AbstractParameterValueConverterHelper {

		/**
		 * Sets the helper.
		 */
		NumberConverter() {
			helper = new NumberHelper();
		}
	}

	/**
	 * The framework's conversions go through the helper.
	 */
	@Test
	void convertsThroughTheHelper() throws ParameterValueConversionException {
		NumberConverter converter = new NumberConverter();
		assertEquals("<N>5</N>", converter.convertToString(5));
		assertEquals(5, converter.convertToObject("<N>5</N>"));
	}

	/**
	 * A helper's exception reaches the framework as a ParameterValueConversionException with the same message.
	 */
	@Test
	void helperFailuresReachTheFramework() {
		NumberConverter converter = new NumberConverter();
		assertEquals("Not a number: x", assertThrows(ParameterValueConversionException.class, () -> converter.convertToString("x")).getMessage());
		assertEquals("Not a number: <N>x</N>", assertThrows(ParameterValueConversionException.class, () -> converter.convertToObject("<N>x</N>")).getMessage());
	}
}
