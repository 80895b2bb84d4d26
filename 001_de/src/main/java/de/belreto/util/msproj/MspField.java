/*
 * Packs a field id and its kind into one int and unpacks it again: getBigId adds the kind's
 * offset, getTypeFromBigId reads bits 20 to 27 back into the kind, and getRealId keeps the low 22
 * bits. Instances act as values keyed by id and kind, with equals and hashCode agreeing, and getId
 * hands the packed form to the list element interface.
 */
package de.belreto.util.msproj;

import com.tapsterrock.mpp.Column;

import de.belreto.util.list.ListElement;

/**
 * Combines an Msp field id with its type (task, resource or assignment) into a single int
 * by adding a type specific offset.
 */
public class MspField implements ListElement
{
    public static final int TASK = 0;
    /**
     * The three offsets differ only in bits 24 to 27, which is what getTypeFromBigId tells apart.
     */
    private static final int TASK_OFFSET = 0x0B400000;

    public static final int RESOURCE = 1;
    private static final int RESOURCE_OFFSET = 0x0C400000;

    public static final int ASSIGNMENT = 3;
    private static final int ASSIGNMENT_OFFSET = 0x0F400000;

    private Integer mspId;
    private int type;

    private MspField()
    {
    }

    public MspField(final Integer mspId, final int type)
    {
        super();
        this.mspId = mspId;
        this.type = type;
    }

    public MspField(final int bigId)
    {
        // Example: 0x0B400005 gives mspId 5 and type TASK.
        mspId = getRealId(bigId);
        type = getTypeFromBigId(bigId);
    }

    public Integer getMspId()
    {
        return mspId;
    }

    public static int getTypeFromBigId(final int bigId)
    {
        // The mask covers bits 20 to 27 while getRealId keeps bits 0 to 21, so an id of 0x100000
        // or more changes this part and throws; TASK with id 0x100000 packs to 0x0B500000, which
        // matches no case.
        final int typePart = bigId & 0x0FF00000;
        switch (typePart)
        {
            case TASK_OFFSET:
                return TASK;
            case RESOURCE_OFFSET:
                return RESOURCE;
            case ASSIGNMENT_OFFSET:
                return ASSIGNMENT;
            default:
                throw new IllegalArgumentException(typePart + " is not allowed");
        }
    }

    public static int getBigId(final Integer id, final int type)
    {
        switch (type)
        {
            case TASK:
                // Plain addition, so the id is only recovered while it stays below bit 20; a null
                // id throws NullPointerException on unboxing.
                return TASK_OFFSET + id.intValue();
            case RESOURCE:
                return RESOURCE_OFFSET + id.intValue();
            case ASSIGNMENT:
                return ASSIGNMENT_OFFSET + id.intValue();
            default:
                throw new IllegalArgumentException(type + " is not allowed");
        }
    }

    public int getBigId()
    {
        return getBigId(mspId, type);
    }

    public int getType()
    {
        return type;
    }

    public static int getRealId(final int id)
    {
        // Shifting left and then arithmetically right drops the top 10 bits and keeps the low 22,
        // sign-extending bit 21: 0x0B400005 gives 5.
        return (((id << 10) >> 10));
    }

    @Override
    public String toString()
    {
        // For a task field with id 5 this builds "-" plus the Column field name, then "(5/0
        // TASK)"; an unknown type yields "is not allowed)".
        String str = "";
        switch (type)
        {
            case TASK:
                str = "-" + Column.getTaskFieldName(mspId.intValue()) + "(" + mspId + "/" + type + " ";
                str += "TASK";
                break;
            case RESOURCE:
                str = "-" + Column.getResourceFieldName(mspId.intValue()) + "(" + mspId + "/" + type + " ";
                str += "RESOURCE";
                break;
            case ASSIGNMENT:
                str = "(" + mspId + "/" + type + " ";
                str += "ASSIGNMENT";
                break;
            default:
                str += "is not allowed";
                break;
        }
        str += ")";
        return str;
    }

    /**
     * Same text as toString but without the closing parenthesis, and for tasks and resources
     * without the id and type.
     */
    public String getLanguageId()
    {
        switch (type)
        {
            case TASK:
                return "-" + Column.getTaskFieldName(mspId.intValue());
            case RESOURCE:
                return "-" + Column.getResourceFieldName(mspId.intValue());
            case ASSIGNMENT:
                return "(" + mspId + "/" + type + " " + "ASSIGNMENT";
            default:
                return "is not allowed";
        }

    }

    public int getId()
    {
        return this.getBigId();
    }

    @Override
    public boolean equals(final Object obj)
    {
        // Both mspId and type are compared, so a task field and a resource field with the same id
        // differ. hashCode matches this.
        if (obj instanceof MspField)
        {
            // Compares the unboxed ids, so two distinct Integer objects with equal values count as
            // equal; a null mspId throws NullPointerException.
            if (this.mspId.intValue() == ((MspField) obj).mspId.intValue() && this.type == ((MspField) obj).type)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    @Override
    public int hashCode()
    {
        // An Integer's hash is its value, so id 5 hashes to 155 as TASK and 156 as RESOURCE.
        return 31 * mspId.hashCode() + type;
    }
}
