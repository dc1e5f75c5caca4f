package com.cyralin.eastfirst.common.domain.interactor;

/** The view that shows or hides the lucky-bag prompt. */
public interface LuckyBagView {
    void displeyLucklyBagPrompt();

    void hidenLucklyBagPrompt();
}
