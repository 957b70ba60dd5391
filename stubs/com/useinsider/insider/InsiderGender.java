// Stand-in for the Insider marketing SDK's genders.
package com.useinsider.insider;

public enum InsiderGender { FEMALE, MALE }
