package com.mm.audiotalk.target;

/** Stand-in for the audio-talk library's target (not served anywhere): whom a talk goes to, as JSON. */
public interface ITalkTarget {
    String toJsonString();
}
