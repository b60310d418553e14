package jalsalix;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

public final class Push
{
  private static Descriptors.FileDescriptor descriptor;
  private static Descriptors.Descriptor internal_static_jalsalix_Talk_descriptor;
  private static GeneratedMessage.FieldAccessorTable internal_static_jalsalix_Talk_fieldAccessorTable;

  static
  {
    // Serialized file descriptor of push.proto
    String[] descriptorData = {"\n\npush.proto\u0012\tpushproto\"\u0086\u0003\n\u0004Talk\u0012%\n\u0004Type\u0018\u0001 \u0002(\u000e2\u0017.pushproto.Talk.ProType\u0012\u0010\n\bClientid\u0018\u0002 \u0001(\t\u0012\r\n\u0005Msgid\u0018\u0003 \u0001(\u0006\u0012\u0010\n\bAckmsgid\u0018\u0004 \u0001(\u0006\u0012\r\n\u0004Auth\u0018\u00e9\u0007 \u0001(\t\u0012\u000e\n\u0005Appid\u0018\u00ea\u0007 \u0001(\t\u0012\u0012\n\tInstallid\u0018\u00eb\u0007 \u0001(\t\u0012\u0013\n\nClienttype\u0018\u00ec\u0007 \u0001(\t\u0012\u0012\n\tClientver\u0018\u00ed\u0007 \u0001(\t\u0012\u0010\n\u0007Nettype\u0018\u00ee\u0007 \u0001(\t\u0012\u0010\n\u0007Ziptype\u0018\u00dc\u000b \u0001(\u0005\u0012\u0011\n\bDatatype\u0018\u00dd\u000b \u0001(\u0005\u0012\u0011\n\bBussdata\u0018\u00de\u000b \u0001(\f\u0012\u0010\n\u0007Extdata\u0018\u00d0\u000f \u0001(\f\"l\n\u0007ProType\u0012\u0007\n\u0003SYN\u0010\u0001\u0012\n\n\u0006SYNACK\u0010\u0002\u0012\t\n\u0005RESET\u0010\u0003\u0012\u000b\n\u0007REROUTE\u0010\u0004\u0012\t\n\u0005HEART\u0010\u0005\u0012\u0007\n\u0003ACK\u0010\u0006\u0012\r\n\tBUSSINESS\u0010\u0007\u0012\u0007\n",
        "\u0003ERR\u0010d\u0012\b\n\u0004ECHO\u0010e"};
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner()
    {
      public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor fileDescriptor)
      {
        Push.setDescriptor(fileDescriptor);
        Push.setTalkDescriptor(Push.getDescriptor().getMessageTypes().get(0));
        Push.setTalkFieldAccessorTable(new GeneratedMessage.FieldAccessorTable(Push.getTalkDescriptor(),
            new String[] { "Type", "Clientid", "Msgid", "Ackmsgid", "Auth", "Appid", "Installid",
            "Clienttype", "Clientver", "Nettype", "Ziptype", "Datatype", "Bussdata", "Extdata" }));
        return null;
      }
    };
    Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
  }

  private Push()
  {
  }

  public static void registerAllExtensions(ExtensionRegistry registry)
  {
  }

  public static Descriptors.FileDescriptor getDescriptor()
  {
    return descriptor;
  }

  static Descriptors.Descriptor getTalkDescriptor()
  {
    return internal_static_jalsalix_Talk_descriptor;
  }

  static GeneratedMessage.FieldAccessorTable getTalkFieldAccessorTable()
  {
    return internal_static_jalsalix_Talk_fieldAccessorTable;
  }

  static void setDescriptor(Descriptors.FileDescriptor fileDescriptor)
  {
    descriptor = fileDescriptor;
  }

  static void setTalkDescriptor(Descriptors.Descriptor talkDescriptor)
  {
    internal_static_jalsalix_Talk_descriptor = talkDescriptor;
  }

  static void setTalkFieldAccessorTable(GeneratedMessage.FieldAccessorTable fieldAccessorTable)
  {
    internal_static_jalsalix_Talk_fieldAccessorTable = fieldAccessorTable;
  }

  public static final class Talk extends GeneratedMessage
    implements Push.TalkOrBuilder
  {
    public static final int ACKMSGID_FIELD_NUMBER = 4;
    public static final int APPID_FIELD_NUMBER = 1002;
    public static final int AUTH_FIELD_NUMBER = 1001;
    public static final int BUSSDATA_FIELD_NUMBER = 1502;
    public static final int CLIENTID_FIELD_NUMBER = 2;
    public static final int CLIENTTYPE_FIELD_NUMBER = 1004;
    public static final int CLIENTVER_FIELD_NUMBER = 1005;
    public static final int DATATYPE_FIELD_NUMBER = 1501;
    public static final int EXTDATA_FIELD_NUMBER = 2000;
    public static final int INSTALLID_FIELD_NUMBER = 1003;
    public static final int MSGID_FIELD_NUMBER = 3;
    public static final int NETTYPE_FIELD_NUMBER = 1006;
    public static final int TYPE_FIELD_NUMBER = 1;
    public static final int ZIPTYPE_FIELD_NUMBER = 1500;
    private static final long serialVersionUID = 0L;
    public static Parser<Talk> PARSER = new AbstractParser<Talk>()
    {
      public Push.Talk parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException
      {
        return new Push.Talk(input, extensionRegistry);
      }
    };
    private static final Talk defaultInstance;
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;
    private final UnknownFieldSet unknownFields;
    private int bitField0_;
    private ByteString extdata_;
    private ByteString bussdata_;
    private int datatype_;
    private int ziptype_;
    private Object nettype_;
    private Object clientver_;
    private Object clienttype_;
    private Object installid_;
    private Object appid_;
    private Object auth_;
    private long ackmsgid_;
    private long msgid_;
    private Object clientid_;
    private ProType type_;

    static
    {
      defaultInstance = new Talk(true);
      defaultInstance.initFields();
    }

    private Talk(GeneratedMessage.Builder<?> builder)
    {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
    }

    private Talk(boolean noInit)
    {
      this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    private Talk(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException
    {
      initFields();
      UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
      int done = 0;
      try
      {
        while (done == 0)
        {
          int tag = input.readTag();
          switch (tag)
          {
          case 0:
            done = 1;
            break;
          case 8:
          {
            int rawValue = input.readEnum();
            Push.Talk.ProType value = Push.Talk.ProType.valueOf(rawValue);
            // Unknown enum numbers are kept as unknown fields
            if (value == null)
            {
              unknownFields.mergeVarintField(1, rawValue);
            }
            else
            {
              this.bitField0_ = (0x1 | this.bitField0_);
              this.type_ = value;
            }
            break;
          }
          case 18:
            this.bitField0_ |= 2;
            this.clientid_ = input.readBytes();
            break;
          case 25:
            this.bitField0_ |= 4;
            this.msgid_ = input.readFixed64();
            break;
          case 33:
            this.bitField0_ |= 8;
            this.ackmsgid_ = input.readFixed64();
            break;
          case 8010:
            this.bitField0_ |= 16;
            this.auth_ = input.readBytes();
            break;
          case 8018:
            this.bitField0_ = (0x20 | this.bitField0_);
            this.appid_ = input.readBytes();
            break;
          case 8026:
            this.bitField0_ = (0x40 | this.bitField0_);
            this.installid_ = input.readBytes();
            break;
          case 8034:
            this.bitField0_ = (0x80 | this.bitField0_);
            this.clienttype_ = input.readBytes();
            break;
          case 8042:
            this.bitField0_ = (0x100 | this.bitField0_);
            this.clientver_ = input.readBytes();
            break;
          case 8050:
            this.bitField0_ = (0x200 | this.bitField0_);
            this.nettype_ = input.readBytes();
            break;
          case 12000:
            this.bitField0_ = (0x400 | this.bitField0_);
            this.ziptype_ = input.readInt32();
            break;
          case 12008:
            this.bitField0_ = (0x800 | this.bitField0_);
            this.datatype_ = input.readInt32();
            break;
          case 12018:
            this.bitField0_ = (0x1000 | this.bitField0_);
            this.bussdata_ = input.readBytes();
            break;
          case 16002:
            this.bitField0_ = (0x2000 | this.bitField0_);
            this.extdata_ = input.readBytes();
            break;
          default:
            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag))
              done = 1;
            break;
          }
        }
      }
      catch (InvalidProtocolBufferException e)
      {
        throw e.setUnfinishedMessage(this);
      }
      catch (IOException e)
      {
        throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
      }
      finally
      {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }

    public static Talk getDefaultInstance()
    {
      return defaultInstance;
    }

    public static final Descriptors.Descriptor getDescriptor()
    {
      return Push.getTalkDescriptor();
    }

    private void initFields()
    {
      this.type_ = Push.Talk.ProType.SYN;
      this.clientid_ = "";
      this.msgid_ = 0L;
      this.ackmsgid_ = 0L;
      this.auth_ = "";
      this.appid_ = "";
      this.installid_ = "";
      this.clienttype_ = "";
      this.clientver_ = "";
      this.nettype_ = "";
      this.ziptype_ = 0;
      this.datatype_ = 0;
      this.bussdata_ = ByteString.EMPTY;
      this.extdata_ = ByteString.EMPTY;
    }

    public static Builder newBuilder()
    {
      return Builder.create();
    }

    public static Builder newBuilder(Talk prototype)
    {
      return newBuilder().mergeFrom(prototype);
    }

    public Builder toBuilder()
    {
      return newBuilder(this);
    }

    public Builder newBuilderForType()
    {
      return newBuilder();
    }

    protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent)
    {
      return new Builder(parent);
    }

    public static Talk parseDelimitedFrom(InputStream input)
      throws IOException
    {
      return PARSER.parseDelimitedFrom(input);
    }

    public static Talk parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
      throws IOException
    {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static Talk parseFrom(ByteString data)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(data);
    }

    public static Talk parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Talk parseFrom(CodedInputStream input)
      throws IOException
    {
      return PARSER.parseFrom(input);
    }

    public static Talk parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws IOException
    {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Talk parseFrom(InputStream input)
      throws IOException
    {
      return PARSER.parseFrom(input);
    }

    public static Talk parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
      throws IOException
    {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Talk parseFrom(byte[] data)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(data);
    }

    public static Talk parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException
    {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public long getAckmsgid()
    {
      return this.ackmsgid_;
    }

    public String getAppid()
    {
      Object ref = this.appid_;
      if ((ref instanceof String))
        return (String)ref;
      ByteString bytes = (ByteString)ref;
      String str = bytes.toStringUtf8();
      if (bytes.isValidUtf8())
        this.appid_ = str;
      return str;
    }

    public ByteString getAppidBytes()
    {
      Object ref = this.appid_;
      if ((ref instanceof String))
      {
        ByteString bytes = ByteString.copyFromUtf8((String)ref);
        this.appid_ = bytes;
        ref = bytes;
      }
      return (ByteString)ref;
    }

    public String getAuth()
    {
      Object ref = this.auth_;
      if ((ref instanceof String))
        return (String)ref;
      ByteString bytes = (ByteString)ref;
      String str = bytes.toStringUtf8();
      if (bytes.isValidUtf8())
        this.auth_ = str;
      return str;
    }

    public ByteString getAuthBytes()
    {
      Object ref = this.auth_;
      if ((ref instanceof String))
      {
        ByteString bytes = ByteString.copyFromUtf8((String)ref);
        this.auth_ = bytes;
        ref = bytes;
      }
      return (ByteString)ref;
    }

    public ByteString getBussdata()
    {
      return this.bussdata_;
    }

    public String getClientid()
    {
      Object ref = this.clientid_;
      if ((ref instanceof String))
        return (String)ref;
      ByteString bytes = (ByteString)ref;
      String str = bytes.toStringUtf8();
      if (bytes.isValidUtf8())
        this.clientid_ = str;
      return str;
    }

    public ByteString getClientidBytes()
    {
      Object ref = this.clientid_;
      if ((ref instanceof String))
      {
        ByteString bytes = ByteString.copyFromUtf8((String)ref);
        this.clientid_ = bytes;
        ref = bytes;
      }
      return (ByteString)ref;
    }

    public String getClienttype()
    {
      Object ref = this.clienttype_;
      if ((ref instanceof String))
        return (String)ref;
      ByteString bytes = (ByteString)ref;
      String str = bytes.toStringUtf8();
      if (bytes.isValidUtf8())
        this.clienttype_ = str;
      return str;
    }

    public ByteString getClienttypeBytes()
    {
      Object ref = this.clienttype_;
      if ((ref instanceof String))
      {
        ByteString bytes = ByteString.copyFromUtf8((String)ref);
        this.clienttype_ = bytes;
        ref = bytes;
      }
      return (ByteString)ref;
    }

    public String getClientver()
    {
      Object ref = this.clientver_;
      if ((ref instanceof String))
        return (String)ref;
      ByteString bytes = (ByteString)ref;
      String str = bytes.toStringUtf8();
      if (bytes.isValidUtf8())
        this.clientver_ = str;
      return str;
    }

    public ByteString getClientverBytes()
    {
      Object ref = this.clientver_;
      if ((ref instanceof String))
      {
        ByteString bytes = ByteString.copyFromUtf8((String)ref);
        this.clientver_ = bytes;
        ref = bytes;
      }
      return (ByteString)ref;
    }

    public int getDatatype()
    {
      return this.datatype_;
    }

    public Talk getDefaultInstanceForType()
    {
      return defaultInstance;
    }

    public ByteString getExtdata()
    {
      return this.extdata_;
    }

    public String getInstallid()
    {
      Object ref = this.installid_;
      if ((ref instanceof String))
        return (String)ref;
      ByteString bytes = (ByteString)ref;
      String str = bytes.toStringUtf8();
      if (bytes.isValidUtf8())
        this.installid_ = str;
      return str;
    }

    public ByteString getInstallidBytes()
    {
      Object ref = this.installid_;
      if ((ref instanceof String))
      {
        ByteString bytes = ByteString.copyFromUtf8((String)ref);
        this.installid_ = bytes;
        ref = bytes;
      }
      return (ByteString)ref;
    }

    public long getMsgid()
    {
      return this.msgid_;
    }

    public String getNettype()
    {
      Object ref = this.nettype_;
      if ((ref instanceof String))
        return (String)ref;
      ByteString bytes = (ByteString)ref;
      String str = bytes.toStringUtf8();
      if (bytes.isValidUtf8())
        this.nettype_ = str;
      return str;
    }

    public ByteString getNettypeBytes()
    {
      Object ref = this.nettype_;
      if ((ref instanceof String))
      {
        ByteString bytes = ByteString.copyFromUtf8((String)ref);
        this.nettype_ = bytes;
        ref = bytes;
      }
      return (ByteString)ref;
    }

    public Parser<Talk> getParserForType()
    {
      return PARSER;
    }

    public int getSerializedSize()
    {
      int size = this.memoizedSerializedSize;
      if (size != -1)
        return size;
      int fieldsSize = 0;
      if ((0x1 & this.bitField0_) == 1)
        fieldsSize = CodedOutputStream.computeEnumSize(1, this.type_.getNumber());
      if ((0x2 & this.bitField0_) == 2)
        fieldsSize += CodedOutputStream.computeBytesSize(2, getClientidBytes());
      if ((0x4 & this.bitField0_) == 4)
        fieldsSize += CodedOutputStream.computeFixed64Size(3, this.msgid_);
      if ((0x8 & this.bitField0_) == 8)
        fieldsSize += CodedOutputStream.computeFixed64Size(4, this.ackmsgid_);
      if ((0x10 & this.bitField0_) == 16)
        fieldsSize += CodedOutputStream.computeBytesSize(1001, getAuthBytes());
      if ((0x20 & this.bitField0_) == 32)
        fieldsSize += CodedOutputStream.computeBytesSize(1002, getAppidBytes());
      if ((0x40 & this.bitField0_) == 64)
        fieldsSize += CodedOutputStream.computeBytesSize(1003, getInstallidBytes());
      if ((0x80 & this.bitField0_) == 128)
        fieldsSize += CodedOutputStream.computeBytesSize(1004, getClienttypeBytes());
      if ((0x100 & this.bitField0_) == 256)
        fieldsSize += CodedOutputStream.computeBytesSize(1005, getClientverBytes());
      if ((0x200 & this.bitField0_) == 512)
        fieldsSize += CodedOutputStream.computeBytesSize(1006, getNettypeBytes());
      if ((0x400 & this.bitField0_) == 1024)
        fieldsSize += CodedOutputStream.computeInt32Size(1500, this.ziptype_);
      if ((0x800 & this.bitField0_) == 2048)
        fieldsSize += CodedOutputStream.computeInt32Size(1501, this.datatype_);
      if ((0x1000 & this.bitField0_) == 4096)
        fieldsSize += CodedOutputStream.computeBytesSize(1502, this.bussdata_);
      if ((0x2000 & this.bitField0_) == 8192)
        fieldsSize += CodedOutputStream.computeBytesSize(2000, this.extdata_);
      size = fieldsSize + getUnknownFields().getSerializedSize();
      this.memoizedSerializedSize = size;
      return size;
    }

    public ProType getType()
    {
      return this.type_;
    }

    public final UnknownFieldSet getUnknownFields()
    {
      return this.unknownFields;
    }

    public int getZiptype()
    {
      return this.ziptype_;
    }

    public boolean hasAckmsgid()
    {
      return (0x8 & this.bitField0_) == 8;
    }

    public boolean hasAppid()
    {
      return (0x20 & this.bitField0_) == 32;
    }

    public boolean hasAuth()
    {
      return (0x10 & this.bitField0_) == 16;
    }

    public boolean hasBussdata()
    {
      return (0x1000 & this.bitField0_) == 4096;
    }

    public boolean hasClientid()
    {
      return (0x2 & this.bitField0_) == 2;
    }

    public boolean hasClienttype()
    {
      return (0x80 & this.bitField0_) == 128;
    }

    public boolean hasClientver()
    {
      return (0x100 & this.bitField0_) == 256;
    }

    public boolean hasDatatype()
    {
      return (0x800 & this.bitField0_) == 2048;
    }

    public boolean hasExtdata()
    {
      return (0x2000 & this.bitField0_) == 8192;
    }

    public boolean hasInstallid()
    {
      return (0x40 & this.bitField0_) == 64;
    }

    public boolean hasMsgid()
    {
      return (0x4 & this.bitField0_) == 4;
    }

    public boolean hasNettype()
    {
      return (0x200 & this.bitField0_) == 512;
    }

    public boolean hasType()
    {
      return (0x1 & this.bitField0_) == 1;
    }

    public boolean hasZiptype()
    {
      return (0x400 & this.bitField0_) == 1024;
    }

    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
    {
      return Push.getTalkFieldAccessorTable().ensureFieldAccessorsInitialized(Talk.class, Builder.class);
    }

    public final boolean isInitialized()
    {
      byte isInitialized = this.memoizedIsInitialized;
      if (isInitialized != -1)
        return isInitialized == 1;
      if (!hasType())
      {
        this.memoizedIsInitialized = 0;
        return false;
      }
      this.memoizedIsInitialized = 1;
      return true;
    }

    protected Object writeReplace()
      throws ObjectStreamException
    {
      return super.writeReplace();
    }

    public void writeTo(CodedOutputStream output)
      throws IOException
    {
      getSerializedSize();
      if ((0x1 & this.bitField0_) == 1)
        output.writeEnum(1, this.type_.getNumber());
      if ((0x2 & this.bitField0_) == 2)
        output.writeBytes(2, getClientidBytes());
      if ((0x4 & this.bitField0_) == 4)
        output.writeFixed64(3, this.msgid_);
      if ((0x8 & this.bitField0_) == 8)
        output.writeFixed64(4, this.ackmsgid_);
      if ((0x10 & this.bitField0_) == 16)
        output.writeBytes(1001, getAuthBytes());
      if ((0x20 & this.bitField0_) == 32)
        output.writeBytes(1002, getAppidBytes());
      if ((0x40 & this.bitField0_) == 64)
        output.writeBytes(1003, getInstallidBytes());
      if ((0x80 & this.bitField0_) == 128)
        output.writeBytes(1004, getClienttypeBytes());
      if ((0x100 & this.bitField0_) == 256)
        output.writeBytes(1005, getClientverBytes());
      if ((0x200 & this.bitField0_) == 512)
        output.writeBytes(1006, getNettypeBytes());
      if ((0x400 & this.bitField0_) == 1024)
        output.writeInt32(1500, this.ziptype_);
      if ((0x800 & this.bitField0_) == 2048)
        output.writeInt32(1501, this.datatype_);
      if ((0x1000 & this.bitField0_) == 4096)
        output.writeBytes(1502, this.bussdata_);
      if ((0x2000 & this.bitField0_) == 8192)
        output.writeBytes(2000, this.extdata_);
      getUnknownFields().writeTo(output);
    }

    public static enum ProType
      implements ProtocolMessageEnum
    {
      SYN(0, 1),
      SYNACK(1, 2),
      RESET(2, 3),
      REROUTE(3, 4),
      HEART(4, 5),
      ACK(5, 6),
      BUSSINESS(6, 7),
      ERR(7, 100),
      ECHO(8, 101);

      public static final int ACK_VALUE = 6;
      public static final int BUSSINESS_VALUE = 7;
      public static final int ECHO_VALUE = 101;
      public static final int ERR_VALUE = 100;
      public static final int HEART_VALUE = 5;
      public static final int REROUTE_VALUE = 4;
      public static final int RESET_VALUE = 3;
      public static final int SYNACK_VALUE = 2;
      public static final int SYN_VALUE = 1;
      private static final ProType[] VALUES = values();
      private static Internal.EnumLiteMap<ProType> internalValueMap = new Internal.EnumLiteMap<ProType>()
      {
        public Push.Talk.ProType findValueByNumber(int number)
        {
          return Push.Talk.ProType.valueOf(number);
        }
      };
      private final int index;
      private final int value;

      private ProType(int index, int value)
      {
        this.index = index;
        this.value = value;
      }

      public static final Descriptors.EnumDescriptor getDescriptor()
      {
        return Push.Talk.getDescriptor().getEnumTypes().get(0);
      }

      public static Internal.EnumLiteMap<ProType> internalGetValueMap()
      {
        return internalValueMap;
      }

      public static ProType valueOf(int value)
      {
        switch (value)
        {
        case 1:
          return SYN;
        case 2:
          return SYNACK;
        case 3:
          return RESET;
        case 4:
          return REROUTE;
        case 5:
          return HEART;
        case 6:
          return ACK;
        case 7:
          return BUSSINESS;
        case 100:
          return ERR;
        case 101:
          return ECHO;
        default:
          return null;
        }
      }

      public static ProType valueOf(Descriptors.EnumValueDescriptor valueDescriptor)
      {
        if (valueDescriptor.getType() != getDescriptor())
          throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
        return VALUES[valueDescriptor.getIndex()];
      }

      public final Descriptors.EnumDescriptor getDescriptorForType()
      {
        return getDescriptor();
      }

      public final int getNumber()
      {
        return this.value;
      }

      public final Descriptors.EnumValueDescriptor getValueDescriptor()
      {
        return getDescriptor().getValues().get(this.index);
      }
    }

    public static final class Builder extends GeneratedMessage.Builder<Builder>
      implements Push.TalkOrBuilder
    {
      private long ackmsgid_;
      private int bitField0_;
      private ByteString bussdata_ = ByteString.EMPTY;
      private int datatype_;
      private long msgid_;
      private ByteString extdata_ = ByteString.EMPTY;

      private Object nettype_ = "";
      private Object clientid_ = "";
      private Object auth_ = "";
      private Object appid_ = "";
      private Object installid_ = "";
      private Object clienttype_ = "";
      private Object clientver_ = "";
      private Push.Talk.ProType type_ = Push.Talk.ProType.SYN;
      private int ziptype_;

      private Builder()
      {
        maybeForceBuilderInitialization();
      }

      private Builder(GeneratedMessage.BuilderParent parent)
      {
        super(parent);
        maybeForceBuilderInitialization();
      }

      private static Builder create()
      {
        return new Builder();
      }

      public static final Descriptors.Descriptor getDescriptor()
      {
        return Push.getTalkDescriptor();
      }

      private void maybeForceBuilderInitialization()
      {
        boolean alwaysUseFieldBuilders = GeneratedMessage.alwaysUseFieldBuilders;
      }

      public Push.Talk build()
      {
        Push.Talk result = buildPartial();
        if (!result.isInitialized())
          throw newUninitializedMessageException(result);
        return result;
      }

      public Push.Talk buildPartial()
      {
        Push.Talk result = new Push.Talk(this);
        int fromBitField0 = this.bitField0_;
        int toBitField0 = 0;
        if ((fromBitField0 & 0x1) == 1)
          toBitField0 = 0x0 | 0x1;
        result.type_ = this.type_;
        if ((fromBitField0 & 0x2) == 2)
          toBitField0 |= 2;
        result.clientid_ = this.clientid_;
        if ((fromBitField0 & 0x4) == 4)
          toBitField0 |= 4;
        result.msgid_ = this.msgid_;
        if ((fromBitField0 & 0x8) == 8)
          toBitField0 |= 8;
        result.ackmsgid_ = this.ackmsgid_;
        if ((fromBitField0 & 0x10) == 16)
          toBitField0 |= 16;
        result.auth_ = this.auth_;
        if ((fromBitField0 & 0x20) == 32)
          toBitField0 |= 32;
        result.appid_ = this.appid_;
        if ((fromBitField0 & 0x40) == 64)
          toBitField0 |= 64;
        result.installid_ = this.installid_;
        if ((fromBitField0 & 0x80) == 128)
          toBitField0 |= 128;
        result.clienttype_ = this.clienttype_;
        if ((fromBitField0 & 0x100) == 256)
          toBitField0 |= 256;
        result.clientver_ = this.clientver_;
        if ((fromBitField0 & 0x200) == 512)
          toBitField0 |= 512;
        result.nettype_ = this.nettype_;
        if ((fromBitField0 & 0x400) == 1024)
          toBitField0 |= 1024;
        result.ziptype_ = this.ziptype_;
        if ((fromBitField0 & 0x800) == 2048)
          toBitField0 |= 2048;
        result.datatype_ = this.datatype_;
        if ((fromBitField0 & 0x1000) == 4096)
          toBitField0 |= 4096;
        result.bussdata_ = this.bussdata_;
        if ((fromBitField0 & 0x2000) == 8192)
          toBitField0 |= 8192;
        result.extdata_ = this.extdata_;
        result.bitField0_ = toBitField0;
        onBuilt();
        return result;
      }

      public Builder clear()
      {
        super.clear();
        this.type_ = Push.Talk.ProType.SYN;
        this.bitField0_ = (0xFFFFFFFE & this.bitField0_);
        this.clientid_ = "";
        this.bitField0_ = (0xFFFFFFFD & this.bitField0_);
        this.msgid_ = 0L;
        this.bitField0_ = (0xFFFFFFFB & this.bitField0_);
        this.ackmsgid_ = 0L;
        this.bitField0_ = (0xFFFFFFF7 & this.bitField0_);
        this.auth_ = "";
        this.bitField0_ = (0xFFFFFFEF & this.bitField0_);
        this.appid_ = "";
        this.bitField0_ = (0xFFFFFFDF & this.bitField0_);
        this.installid_ = "";
        this.bitField0_ = (0xFFFFFFBF & this.bitField0_);
        this.clienttype_ = "";
        this.bitField0_ = (0xFFFFFF7F & this.bitField0_);
        this.clientver_ = "";
        this.bitField0_ = (0xFFFFFEFF & this.bitField0_);
        this.nettype_ = "";
        this.bitField0_ = (0xFFFFFDFF & this.bitField0_);
        this.ziptype_ = 0;
        this.bitField0_ = (0xFFFFFBFF & this.bitField0_);
        this.datatype_ = 0;
        this.bitField0_ = (0xFFFFF7FF & this.bitField0_);
        this.bussdata_ = ByteString.EMPTY;
        this.bitField0_ = (0xFFFFEFFF & this.bitField0_);
        this.extdata_ = ByteString.EMPTY;
        this.bitField0_ = (0xFFFFDFFF & this.bitField0_);
        return this;
      }

      public Builder clearAckmsgid()
      {
        this.bitField0_ = (0xFFFFFFF7 & this.bitField0_);
        this.ackmsgid_ = 0L;
        onChanged();
        return this;
      }

      public Builder clearAppid()
      {
        this.bitField0_ = (0xFFFFFFDF & this.bitField0_);
        this.appid_ = Push.Talk.getDefaultInstance().getAppid();
        onChanged();
        return this;
      }

      public Builder clearAuth()
      {
        this.bitField0_ = (0xFFFFFFEF & this.bitField0_);
        this.auth_ = Push.Talk.getDefaultInstance().getAuth();
        onChanged();
        return this;
      }

      public Builder clearBussdata()
      {
        this.bitField0_ = (0xFFFFEFFF & this.bitField0_);
        this.bussdata_ = Push.Talk.getDefaultInstance().getBussdata();
        onChanged();
        return this;
      }

      public Builder clearClientid()
      {
        this.bitField0_ = (0xFFFFFFFD & this.bitField0_);
        this.clientid_ = Push.Talk.getDefaultInstance().getClientid();
        onChanged();
        return this;
      }

      public Builder clearClienttype()
      {
        this.bitField0_ = (0xFFFFFF7F & this.bitField0_);
        this.clienttype_ = Push.Talk.getDefaultInstance().getClienttype();
        onChanged();
        return this;
      }

      public Builder clearClientver()
      {
        this.bitField0_ = (0xFFFFFEFF & this.bitField0_);
        this.clientver_ = Push.Talk.getDefaultInstance().getClientver();
        onChanged();
        return this;
      }

      public Builder clearDatatype()
      {
        this.bitField0_ = (0xFFFFF7FF & this.bitField0_);
        this.datatype_ = 0;
        onChanged();
        return this;
      }

      public Builder clearExtdata()
      {
        this.bitField0_ = (0xFFFFDFFF & this.bitField0_);
        this.extdata_ = Push.Talk.getDefaultInstance().getExtdata();
        onChanged();
        return this;
      }

      public Builder clearInstallid()
      {
        this.bitField0_ = (0xFFFFFFBF & this.bitField0_);
        this.installid_ = Push.Talk.getDefaultInstance().getInstallid();
        onChanged();
        return this;
      }

      public Builder clearMsgid()
      {
        this.bitField0_ = (0xFFFFFFFB & this.bitField0_);
        this.msgid_ = 0L;
        onChanged();
        return this;
      }

      public Builder clearNettype()
      {
        this.bitField0_ = (0xFFFFFDFF & this.bitField0_);
        this.nettype_ = Push.Talk.getDefaultInstance().getNettype();
        onChanged();
        return this;
      }

      public Builder clearType()
      {
        this.bitField0_ = (0xFFFFFFFE & this.bitField0_);
        this.type_ = Push.Talk.ProType.SYN;
        onChanged();
        return this;
      }

      public Builder clearZiptype()
      {
        this.bitField0_ = (0xFFFFFBFF & this.bitField0_);
        this.ziptype_ = 0;
        onChanged();
        return this;
      }

      public Builder clone()
      {
        return create().mergeFrom(buildPartial());
      }

      public long getAckmsgid()
      {
        return this.ackmsgid_;
      }

      public String getAppid()
      {
        Object ref = this.appid_;
        if (!(ref instanceof String))
        {
          String str = ((ByteString)ref).toStringUtf8();
          this.appid_ = str;
          return str;
        }
        return (String)ref;
      }

      public ByteString getAppidBytes()
      {
        Object ref = this.appid_;
        if ((ref instanceof String))
        {
          ByteString bytes = ByteString.copyFromUtf8((String)ref);
          this.appid_ = bytes;
          ref = bytes;
        }
        return (ByteString)ref;
      }

      public String getAuth()
      {
        Object ref = this.auth_;
        if (!(ref instanceof String))
        {
          String str = ((ByteString)ref).toStringUtf8();
          this.auth_ = str;
          return str;
        }
        return (String)ref;
      }

      public ByteString getAuthBytes()
      {
        Object ref = this.auth_;
        if ((ref instanceof String))
        {
          ByteString bytes = ByteString.copyFromUtf8((String)ref);
          this.auth_ = bytes;
          ref = bytes;
        }
        return (ByteString)ref;
      }

      public ByteString getBussdata()
      {
        return this.bussdata_;
      }

      public String getClientid()
      {
        Object ref = this.clientid_;
        if (!(ref instanceof String))
        {
          String str = ((ByteString)ref).toStringUtf8();
          this.clientid_ = str;
          return str;
        }
        return (String)ref;
      }

      public ByteString getClientidBytes()
      {
        Object ref = this.clientid_;
        if ((ref instanceof String))
        {
          ByteString bytes = ByteString.copyFromUtf8((String)ref);
          this.clientid_ = bytes;
          ref = bytes;
        }
        return (ByteString)ref;
      }

      public String getClienttype()
      {
        Object ref = this.clienttype_;
        if (!(ref instanceof String))
        {
          String str = ((ByteString)ref).toStringUtf8();
          this.clienttype_ = str;
          return str;
        }
        return (String)ref;
      }

      public ByteString getClienttypeBytes()
      {
        Object ref = this.clienttype_;
        if ((ref instanceof String))
        {
          ByteString bytes = ByteString.copyFromUtf8((String)ref);
          this.clienttype_ = bytes;
          ref = bytes;
        }
        return (ByteString)ref;
      }

      public String getClientver()
      {
        Object ref = this.clientver_;
        if (!(ref instanceof String))
        {
          String str = ((ByteString)ref).toStringUtf8();
          this.clientver_ = str;
          return str;
        }
        return (String)ref;
      }

      public ByteString getClientverBytes()
      {
        Object ref = this.clientver_;
        if ((ref instanceof String))
        {
          ByteString bytes = ByteString.copyFromUtf8((String)ref);
          this.clientver_ = bytes;
          ref = bytes;
        }
        return (ByteString)ref;
      }

      public int getDatatype()
      {
        return this.datatype_;
      }

      public Push.Talk getDefaultInstanceForType()
      {
        return Push.Talk.getDefaultInstance();
      }

      public Descriptors.Descriptor getDescriptorForType()
      {
        return Push.getTalkDescriptor();
      }

      public ByteString getExtdata()
      {
        return this.extdata_;
      }

      public String getInstallid()
      {
        Object ref = this.installid_;
        if (!(ref instanceof String))
        {
          String str = ((ByteString)ref).toStringUtf8();
          this.installid_ = str;
          return str;
        }
        return (String)ref;
      }

      public ByteString getInstallidBytes()
      {
        Object ref = this.installid_;
        if ((ref instanceof String))
        {
          ByteString bytes = ByteString.copyFromUtf8((String)ref);
          this.installid_ = bytes;
          ref = bytes;
        }
        return (ByteString)ref;
      }

      public long getMsgid()
      {
        return this.msgid_;
      }

      public String getNettype()
      {
        Object ref = this.nettype_;
        if (!(ref instanceof String))
        {
          String str = ((ByteString)ref).toStringUtf8();
          this.nettype_ = str;
          return str;
        }
        return (String)ref;
      }

      public ByteString getNettypeBytes()
      {
        Object ref = this.nettype_;
        if ((ref instanceof String))
        {
          ByteString bytes = ByteString.copyFromUtf8((String)ref);
          this.nettype_ = bytes;
          ref = bytes;
        }
        return (ByteString)ref;
      }

      public Push.Talk.ProType getType()
      {
        return this.type_;
      }

      public int getZiptype()
      {
        return this.ziptype_;
      }

      public boolean hasAckmsgid()
      {
        return (0x8 & this.bitField0_) == 8;
      }

      public boolean hasAppid()
      {
        return (0x20 & this.bitField0_) == 32;
      }

      public boolean hasAuth()
      {
        return (0x10 & this.bitField0_) == 16;
      }

      public boolean hasBussdata()
      {
        return (0x1000 & this.bitField0_) == 4096;
      }

      public boolean hasClientid()
      {
        return (0x2 & this.bitField0_) == 2;
      }

      public boolean hasClienttype()
      {
        return (0x80 & this.bitField0_) == 128;
      }

      public boolean hasClientver()
      {
        return (0x100 & this.bitField0_) == 256;
      }

      public boolean hasDatatype()
      {
        return (0x800 & this.bitField0_) == 2048;
      }

      public boolean hasExtdata()
      {
        return (0x2000 & this.bitField0_) == 8192;
      }

      public boolean hasInstallid()
      {
        return (0x40 & this.bitField0_) == 64;
      }

      public boolean hasMsgid()
      {
        return (0x4 & this.bitField0_) == 4;
      }

      public boolean hasNettype()
      {
        return (0x200 & this.bitField0_) == 512;
      }

      public boolean hasType()
      {
        return (0x1 & this.bitField0_) == 1;
      }

      public boolean hasZiptype()
      {
        return (0x400 & this.bitField0_) == 1024;
      }

      protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
      {
        return Push.getTalkFieldAccessorTable().ensureFieldAccessorsInitialized(Push.Talk.class, Builder.class);
      }

      public final boolean isInitialized()
      {
        if (!hasType())
          return false;
        return true;
      }

      public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws IOException
      {
        Push.Talk parsedMessage = null;
        try
        {
          parsedMessage = Push.Talk.PARSER.parsePartialFrom(input, extensionRegistry);
        }
        catch (InvalidProtocolBufferException e)
        {
          // Keep whatever was parsed before the error
          parsedMessage = (Push.Talk)e.getUnfinishedMessage();
          throw e;
        }
        finally
        {
          if (parsedMessage != null)
            mergeFrom(parsedMessage);
        }
        return this;
      }

      public Builder mergeFrom(Message other)
      {
        if ((other instanceof Push.Talk))
          return mergeFrom((Push.Talk)other);
        super.mergeFrom(other);
        return this;
      }

      public Builder mergeFrom(Push.Talk other)
      {
        if (other == Push.Talk.getDefaultInstance())
          return this;
        if (other.hasType())
          setType(other.getType());
        if (other.hasClientid())
        {
          this.bitField0_ = (0x2 | this.bitField0_);
          this.clientid_ = other.clientid_;
          onChanged();
        }
        if (other.hasMsgid())
          setMsgid(other.getMsgid());
        if (other.hasAckmsgid())
          setAckmsgid(other.getAckmsgid());
        if (other.hasAuth())
        {
          this.bitField0_ = (0x10 | this.bitField0_);
          this.auth_ = other.auth_;
          onChanged();
        }
        if (other.hasAppid())
        {
          this.bitField0_ = (0x20 | this.bitField0_);
          this.appid_ = other.appid_;
          onChanged();
        }
        if (other.hasInstallid())
        {
          this.bitField0_ = (0x40 | this.bitField0_);
          this.installid_ = other.installid_;
          onChanged();
        }
        if (other.hasClienttype())
        {
          this.bitField0_ = (0x80 | this.bitField0_);
          this.clienttype_ = other.clienttype_;
          onChanged();
        }
        if (other.hasClientver())
        {
          this.bitField0_ = (0x100 | this.bitField0_);
          this.clientver_ = other.clientver_;
          onChanged();
        }
        if (other.hasNettype())
        {
          this.bitField0_ = (0x200 | this.bitField0_);
          this.nettype_ = other.nettype_;
          onChanged();
        }
        if (other.hasZiptype())
          setZiptype(other.getZiptype());
        if (other.hasDatatype())
          setDatatype(other.getDatatype());
        if (other.hasBussdata())
          setBussdata(other.getBussdata());
        if (other.hasExtdata())
          setExtdata(other.getExtdata());
        mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public Builder setAckmsgid(long value)
      {
        this.bitField0_ = (0x8 | this.bitField0_);
        this.ackmsgid_ = value;
        onChanged();
        return this;
      }

      public Builder setAppid(String value)
      {
        if (value == null)
          throw new NullPointerException();
        this.bitField0_ = (0x20 | this.bitField0_);
        this.appid_ = value;
        onChanged();
        return this;
      }

      public Builder setAppidBytes(ByteString value)
      {
        if (value == null)
          throw new NullPointerException();
        this.bitField0_ = (0x20 | this.bitField0_);
        this.appid_ = value;
        onChanged();
        return this;
      }

      public Builder setAuth(String value)
      {
        if (value == null)
          throw new NullPointerException();
        this.bitField0_ = (0x10 | this.bitField0_);
        this.auth_ = value;
        onChanged();
        return this;
      }

      public Builder setAuthBytes(ByteString value)
      {
        if (value == null)
          throw new NullPointerException();
        this.bitField0_ = (0x10 | this.bitField0_);
        this.auth_ = value;
        onChanged();
        return this;
      }

      public Builder setBussdata(ByteString value)
      {
        if (value == null)
          throw new NullPointerException();
        this.bitField0_ = (0x1000 | this.bitField0_);
        this.bussdata_ = value;
        onChanged();
        return this;
      }

      public Builder setClientid(String value)
      {
        if (value == null)
          throw new NullPointerException();
        this.bitField0_ = (0x2 | this.bitField0_);
        this.clientid_ = value;
        onChanged();
        return this;
      }

      public Builder setClientidBytes(ByteString value)
      {
        if (value == null)
          throw new NullPointerException();
        this.bitField0_ = (0x2 | this.bitField0_);
        this.clientid_ = value;
        onChanged();
        return this;
      }

      public Builder setClienttype(String value)
      {
        if (value == null)
          throw new NullPointerException();
        this.bitField0_ = (0x80 | this.bitField0_);
        this.clienttype_ = value;
        onChanged();
        return this;
      }

      public Builder setClienttypeBytes(ByteString value)
      {
        if (value == null)
          throw new NullPointerException();
        this.bitField0_ = (0x80 | this.bitField0_);
        this.clienttype_ = value;
        onChanged();
        return this;
      }

      public Builder setClientver(String value)
      {
        if (value == null)
          throw new NullPointerException();
        this.bitField0_ = (0x100 | this.bitField0_);
        this.clientver_ = value;
        onChanged();
        return this;
      }

      public Builder setClientverBytes(ByteString value)
      {
        if (value == null)
          throw new NullPointerException();
        this.bitField0_ = (0x100 | this.bitField0_);
        this.clientver_ = value;
        onChanged();
        return this;
      }

      public Builder setDatatype(int value)
      {
        this.bitField0_ = (0x800 | this.bitField0_);
        this.datatype_ = value;
        onChanged();
        return this;
      }

      public Builder setExtdata(ByteString value)
      {
        if (value == null)
          throw new NullPointerException();
        this.bitField0_ = (0x2000 | this.bitField0_);
        this.extdata_ = value;
        onChanged();
        return this;
      }

      public Builder setInstallid(String value)
      {
        if (value == null)
          throw new NullPointerException();
        this.bitField0_ = (0x40 | this.bitField0_);
        this.installid_ = value;
        onChanged();
        return this;
      }

      public Builder setInstallidBytes(ByteString value)
      {
        if (value == null)
          throw new NullPointerException();
        this.bitField0_ = (0x40 | this.bitField0_);
        this.installid_ = value;
        onChanged();
        return this;
      }

      public Builder setMsgid(long value)
      {
        this.bitField0_ = (0x4 | this.bitField0_);
        this.msgid_ = value;
        onChanged();
        return this;
      }

      public Builder setNettype(String value)
      {
        if (value == null)
          throw new NullPointerException();
        this.bitField0_ = (0x200 | this.bitField0_);
        this.nettype_ = value;
        onChanged();
        return this;
      }

      public Builder setNettypeBytes(ByteString value)
      {
        if (value == null)
          throw new NullPointerException();
        this.bitField0_ = (0x200 | this.bitField0_);
        this.nettype_ = value;
        onChanged();
        return this;
      }

      public Builder setType(Push.Talk.ProType value)
      {
        if (value == null)
          throw new NullPointerException();
        this.bitField0_ = (0x1 | this.bitField0_);
        this.type_ = value;
        onChanged();
        return this;
      }

      public Builder setZiptype(int value)
      {
        this.bitField0_ = (0x400 | this.bitField0_);
        this.ziptype_ = value;
        onChanged();
        return this;
      }
    }
  }

  public static abstract interface TalkOrBuilder extends MessageOrBuilder
  {
    public abstract long getAckmsgid();

    public abstract String getAppid();

    public abstract ByteString getAppidBytes();

    public abstract String getAuth();

    public abstract ByteString getAuthBytes();

    public abstract ByteString getBussdata();

    public abstract String getClientid();

    public abstract ByteString getClientidBytes();

    public abstract String getClienttype();

    public abstract ByteString getClienttypeBytes();

    public abstract String getClientver();

    public abstract ByteString getClientverBytes();

    public abstract int getDatatype();

    public abstract ByteString getExtdata();

    public abstract String getInstallid();

    public abstract ByteString getInstallidBytes();

    public abstract long getMsgid();

    public abstract String getNettype();

    public abstract ByteString getNettypeBytes();

    public abstract Push.Talk.ProType getType();

    public abstract int getZiptype();

    public abstract boolean hasAckmsgid();

    public abstract boolean hasAppid();

    public abstract boolean hasAuth();

    public abstract boolean hasBussdata();

    public abstract boolean hasClientid();

    public abstract boolean hasClienttype();

    public abstract boolean hasClientver();

    public abstract boolean hasDatatype();

    public abstract boolean hasExtdata();

    public abstract boolean hasInstallid();

    public abstract boolean hasMsgid();

    public abstract boolean hasNettype();

    public abstract boolean hasType();

    public abstract boolean hasZiptype();
  }
}
