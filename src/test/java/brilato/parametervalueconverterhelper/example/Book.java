package brilato.parametervalueconverterhelper.example;

import java.util.List;

/**
 * The small value class of the example: a book that a command receives as its parameter.
 *
 * @param title the title of the book
 * @param pages the number of pages
 * @param tags the tags of the book, in order
 */
public record Book(String title, Integer pages, List<String> tags) {
}
