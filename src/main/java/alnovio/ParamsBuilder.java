package alnovio;

// Base of the builders of protocol parameter sets.
public abstract class ParamsBuilder {
}
