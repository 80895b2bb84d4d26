package de.belreto.pow.project.projectview.util;

/**
 * Creates consecutive ids, starting after 0.
 */
public class Sequencer
{
    private long m_id;

    public Sequencer()
    {
        super();
        m_id = 0;

    }

    /**
     * @return the current id
     */
    public long getId()
    {
        return m_id;
    }

    /**
     * @return the next id
     */
    public long getNextId()
    {
        // The id is incremented before returning, so the first id is 1 and getId returns 0 until
        // then.
        m_id++;
        return m_id;
    }

    /**
     * Resets the id to 0.
     */
    public void reset()
    {
        m_id = 0;
    }
}
