package sellatia;

public interface SellaTiaFragment_GeneratedInjector {
    /** BaseTabFragment casts generatedComponent() to this type and calls it once. */
    void injectSellaTiaFragment(SellaTiaFragment fragment);
}
