/*
 * Encodes outgoing online messages as a one-letter type code, a slash and the text, and maps type
 * codes to and from MessageType.
 */
package com.jalnoza.tictactoe2;

public class onlineMessageParcer {

    public byte[] toDataArray(String message, MessageType messageType){
        message = MessageType.toChar(messageType) + "/" + message;
        // The bytes use the platform default charset; for example, chat text "hi" becomes the
        // bytes of "c/hi".
        return message.getBytes();
    }

    public enum MessageType {
        chatMessage,            //Сообщение из чата
        chatSelectionMessage,   //Сообщение выбранное в чате
        playerStep,             //Ход игрока
        undefined;

        public static char toChar(MessageType messageType){
            switch (messageType){
                case chatMessage:
                    return 'c';
                case playerStep:
                    return 'p';
                case chatSelectionMessage:
                    return 'v';
            }
            // undefined has no code and yields a space.
            return ' ';
        }
        public MessageType getType(char c){
            switch (c){
                case 'c':
                    return chatMessage;

                case 'p':
                    return playerStep;

                case 'v':
                    return chatSelectionMessage;
            }
            // Any other character maps to undefined.
            return undefined;
        }
    }

}
