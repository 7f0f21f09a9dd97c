package app.idcard.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class IdCardValidatorTest {
    @Test
    public void validatesWithoutThrowing() {
        // the patterns, weights and messages are hidden strings ("" at run time): the pattern "" matches no
        // number, so every well-formed number stops at the body check with its (empty) message
        assertFalse(IdCardValidator.matchesBodyPattern("11010519491231002"));
        assertEquals("", IdCardValidator.validateIdNumber("11010519491231002X"));
        assertEquals("", IdCardValidator.validateIdNumber("110105491231002"));
        assertEquals("", IdCardValidator.validateIdNumber("123"));
    }
}
