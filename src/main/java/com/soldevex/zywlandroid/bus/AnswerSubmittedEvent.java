package com.soldevex.zywlandroid.bus;

/**
 * A test was submitted from the answer sheet (AnswerSheetLocalActivity).
 */
public class AnswerSubmittedEvent {}
