/*
 * Captures standard output while FBuild.main runs and checks that the output contains the version
 * string and build number.
 */
package com.zalralix.framework.util;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class FBuildTest {
    @Test
    void mainPrintsTheVersion() {
        PrintStream out = System.out;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        System.setOut(new PrintStream(b));
        try {
            FBuild.main(new String[0]);
        } finally {
            // Restored in finally so that a throwing main does not leave System.out pointing at
            // the buffer for later tests.
            System.setOut(out);
        }
        assertTrue(b.toString().contains("11.1.1.8.0") && b.toString().contains("Build Number: 369"), b.toString());
    }
}
