// Stand-in for jFuzzyDate (not served): hands out the English fuzzy date formatter.
package net.sf.jfuzzydate;

public final class FuzzyDateFormat {
    private FuzzyDateFormat() {
    }

    public static FuzzyDateFormatter getInstance() {
        return new FuzzyDateFormatter();
    }
}
