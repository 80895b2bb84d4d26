/*
 * Checks the two-step notice of NeObjectChangeSupport: fireOnObjectModify asks every listener
 * first and returns whether the change may go ahead, then fireObjectModified reports it. A
 * listener that throws NeVetoException makes the ask return false and ends the round.
 */
package de.telrivan.common.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

public class NeObjectChangeSupportTest {

	@Test
	public void changeReachesListenersAndVetoStopsIt() {
		Object graph = new Object();
		NeObjectChangeSupport support = new NeObjectChangeSupport( graph );
		final List seen = new ArrayList();
		support.addObjectChangeListener( new NeObjectChangeAdapter() {
			public void onObjectModify( NeObjectChangeEvent evt ) {
				seen.add( "onModify" );
			}
			public void objectModified( NeObjectChangeEvent evt ) {
				seen.add( evt );
			}
		} );

		Object node = "node";
		HashMap values = new HashMap();
		assertTrue( support.fireOnObjectModify( node, values ) );
		support.fireObjectModified( node, values );
		assertEquals( 2, seen.size() );
		NeObjectChangeEvent evt = (NeObjectChangeEvent)seen.get( 1 );
		// The event's source is the graph given to the support, not the changed node, and its
		// values are the very same map.
		assertSame( graph, evt.getSource() );
		assertSame( values, evt.getValues() );

		// a vetoing listener refuses the change; a listener added after it is not asked
		support.addObjectChangeListener( new NeObjectChangeAdapter() {
			public void onObjectModify( NeObjectChangeEvent e ) throws NeVetoException {
				throw new NeVetoException();
			}
		} );
		final boolean[] askedAfterVeto = { false };
		support.addObjectChangeListener( new NeObjectChangeAdapter() {
			public void onObjectModify( NeObjectChangeEvent e ) {
				askedAfterVeto[0] = true;
			}
		} );
		seen.clear();
		assertFalse( support.fireOnObjectModify( node, values ) );
		// Only the first listener recorded a call; the veto came second, so the third listener was
		// never asked.
		assertEquals( 1, seen.size() );
		assertFalse( askedAfterVeto[0] );
	}
}
