package com.jidesoft.search;

/**
 * A component that shows the results a find and replace target finds in it, such as a <code>CodeEditor</code>.
 */
public interface FindResultIntepreter {
}
