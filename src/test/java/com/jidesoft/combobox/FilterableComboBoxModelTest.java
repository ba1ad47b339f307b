/*
 * Starts a second, headless JVM on this class's main with the same class path and reads its
 * output. It expects that JVM to exit with a non-zero status before main can print that a
 * FilterableComboBoxModel was built.
 */
package com.jidesoft.combobox;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class FilterableComboBoxModelTest {
    /**
     * Run in a child JVM by the test: the licence check may end the whole JVM.
     */
    public static void main(String[] args) {
        new FilterableComboBoxModel<String>();
        System.out.println("model built");
    }

    @Test
    public void licenceCheckEndsTheJvmBeforeAModelIsBuilt() throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Error output is merged into standard output, so the assertion messages show whatever the
        // child printed, stack traces included.
        Process child = new ProcessBuilder(java, "-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"),
                FilterableComboBoxModelTest.class.getName()).redirectErrorStream(true).start();
        // All output is read before waiting, so the child cannot block on a full pipe;
        // readAllBytes returns once the child closes its output.
        String output = new String(child.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // waitFor gives false if the child is still running after 60 seconds.
        assertTrue(child.waitFor(60, TimeUnit.SECONDS));
        assertNotEquals(output, 0, child.exitValue());
        assertFalse(output, output.contains("model built"));
    }
}
