package com.soldevex.zywlandroid.bus;

/**
 * A test was submitted (TestDetailAnswerActivity).
 */
public class TestSubmitEvent {}
