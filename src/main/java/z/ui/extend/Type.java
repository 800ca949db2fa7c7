/*
 * List item with a numeric id, a display name and a selected flag; zShowDialog reads the flag to
 * check an item and rewrites it on each choice.
 */
package z.ui.extend;

public class Type {

	private long typeIdL;

	private String typeName;

	private boolean select;

	public long getTypeIdL() {
		return typeIdL;
	}

	public void setTypeIdL(long typeIdL) {
		this.typeIdL = typeIdL;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
