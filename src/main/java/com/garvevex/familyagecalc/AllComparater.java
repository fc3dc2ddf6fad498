/*
 * Compares SetGet_Age records by name or by birth date, ascending or descending, with the mode
 * fixed by the string given to the constructor.
 */
package com.garvevex.familyagecalc;

import java.util.Comparator;
import java.util.Date;

public class AllComparater implements Comparator<Object> {

	String comparatorName;

	AllComparater(String comparatorName) {
		this.comparatorName = comparatorName;
	}

	@Override
	public int compare(Object o1, Object o2) {
		int result = 0;

		// Any unrecognised name, including a known one spelled with different case, falls back to
		// ascending by name.
		if (comparatorName.equals("NameComparatorReverseOrder"))
			result = NameComparatorReverseOrder(o1, o2);
		else if (comparatorName.equals("DateComparator"))
			result = DateComparator(o1, o2);
		else if (comparatorName.equals("DateComparatorReverseOrder"))
			result = DateComparatorReverseOrder(o1, o2);
		else
			result = NameComparator(o1, o2);

		return result;
	}

	// ================= Reverse order ================//
	private int NameComparatorReverseOrder(Object o1, Object o2) {

		String name1 = ((SetGet_Age) o1).getName();
		String name2 = ((SetGet_Age) o2).getName();

		// The arguments are swapped relative to NameComparator, which reverses the order,
		// including the case tie-break.
		int i = name2.compareToIgnoreCase(name1);

		if (i == 0) {
			i = name2.compareTo(name1);
		}
		return i;
	}

	private int DateComparatorReverseOrder(Object o1, Object o2) {
		Date date1 = ((SetGet_Age) o1).getMyBirthDate();
		Date date2 = ((SetGet_Age) o2).getMyBirthDate();

		return date2.compareTo(date1);
	}

	// ================= End ================//

	private int NameComparator(Object o1, Object o2) {
		String name1 = ((SetGet_Age) o1).getName();
		String name2 = ((SetGet_Age) o2).getName();

		// Case is ignored first and only breaks ties: "anna" and "Anna" are equal ignoring case,
		// then compareTo puts "Anna" first because 'A' is 65 and 'a' is 97.
		int i = name1.compareToIgnoreCase(name2);

		if (i == 0) {
			i = name1.compareTo(name2);
		}
		return i;
	}

	private int DateComparator(Object o1, Object o2) {
		Date date1 = ((SetGet_Age) o1).getMyBirthDate();
		Date date2 = ((SetGet_Age) o2).getMyBirthDate();

		return date1.compareTo(date2);
	}
}
