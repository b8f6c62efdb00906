/*
 * Hands out increasing ids starting at 1; lastGivenID returns 0 before the first id is given.
 */
package TormeTra;

class IdManager{
	private long _newID;
	
	public IdManager() {
		_newID = 1; 
	}	
	
	public long giveID() {		
		return _newID++;
	}
	
	public long lastGivenID() {
		return _newID - 1;
	}
}
