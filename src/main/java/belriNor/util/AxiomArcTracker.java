package belriNor.util;

/**
 * Axiom Arc marker class.
 */
public class AxiomArcTracker {
    // No state needed - this is just a marker class
    private AxiomArcTracker() {}
}
