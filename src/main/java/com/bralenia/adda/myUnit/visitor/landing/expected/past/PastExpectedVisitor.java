/*
 * An expected visitor that stores its name in the inherited name field and carries a past-visitor
 * flag, which stays false until setPastVisitor is called.
 */
package com.bralenia.adda.myUnit.visitor.landing.expected.past;

import com.bralenia.adda.myUnit.visitor.landing.expected.ExpectedVisitor;

public class PastExpectedVisitor extends ExpectedVisitor {
  private boolean isPastVisitor;

  public PastExpectedVisitor(String name) {
    this.name = name;
  }

  public boolean isPastVisitor() {
    return isPastVisitor;
  }

  public void setPastVisitor(boolean pastVisitor) {
    isPastVisitor = pastVisitor;
  }
}
