/*
 * A lazily created singleton that holds a list, a flag and one arbitrary object, each with a plain
 * getter and setter.
 */
package com.mm.db;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide holder for shared values. Its fields are not synchronized, so callers must
 * coordinate any access across threads.
 */
public class AppState
{
  /**
   * Starts empty; getItems hands out this live list, so changes made through it change the shared
   * state, and setItems swaps in the caller's list, null included.
   */
  private List<Object> items = new ArrayList();

  private boolean enabled = false;

  private Object value;
  private static volatile AppState instance;

  /**
   * Double-checked locking. It is correct only because instance is volatile.
   */
  public static AppState getInstance()
  {
    if (instance == null)
    {
      synchronized (AppState.class) {
        if (instance == null)
          instance = new AppState();
      }
    }
    return instance;
  }

  /**
   * Private, so getInstance is the only way to get one.
   */
  private AppState() {}

  public List<Object> getItems()
  {
    return this.items;
  }

  public void setItems(List<Object> items) {
    this.items = items;
  }

  public boolean isEnabled() {
    return this.enabled;
  }

  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }

  public Object getValue() {
    return this.value;
  }

  public void setValue(Object value)
  {
    this.value = value;
  }
}
