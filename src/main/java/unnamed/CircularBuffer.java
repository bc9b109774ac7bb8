/*
 * Fixed-size character ring that keeps the last size characters pushed; TagStream slides it over a
 * reader to spot a tag and to hold back text that may still belong to one.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStreamReader;

class CircularBuffer {

	char[] buffer;
	int head = 0;
	int tail = 0;
	int size = 0;

	CircularBuffer(int size){
		this.size = size;
		buffer = new char[size];
		head = 0;
		tail = 0;		
	}
	
	boolean readOne(InputStreamReader reader) throws IOException{
		int c = reader.read();
		if (c >= 0){
			push(c);
			return true;
		}
		return false;
	}
	
	boolean readN(InputStreamReader reader, int size) throws IOException{
		boolean success = true;
		for (int i = 0; success && i < size; i++){
			success = readOne(reader);					
		}
		return success;
	}
	
	int wrap(int index){
		return index % size;
	}
	
	int headIndex(){
		return wrap(head);
	}

	int tailIndex(){
		return wrap(tail);
	}

	/**
	 * tail and head only ever grow and are wrapped on each access; once tail reaches size, every
	 * push also moves head, so tail - head stays at size.
	 */
	void advance(){		
		if (tail >= size){ // any wrapping occurred?
			head++; // move head position to the right by one
		}
		tail++;
	}
	
	char push(int c){
		char lastChar = 0;
		// With size 3 holding a, b, c, pushing d returns a (the slot about to be overwritten) and
		// leaves b, c, d; while not yet full it returns 0.
		if ( (tail - head) >= size){
			lastChar = buffer[headIndex()];
		}
		buffer[tailIndex()] = (char)c;			
		advance();
		return lastChar;
	}
	
	boolean matches(String pattern){
		boolean found = (pattern.length() == tail - head);						
		for (int j = head; found && j < tail; j++){				
			found = (buffer[wrap(j)] == pattern.charAt(j-head)); 
		}
		return found;
	}
	
}
